package monterey.venue.jms.qpid;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import monterey.util.IdGenerator;
import monterey.venue.jms.spi.Broker;
import monterey.venue.management.ActorMigrationMode;

import org.apache.qpid.server.SystemLauncher;
import org.apache.qpid.server.util.DataUrlUtils;

/** A Qpid broker (AMQP 0-10, in-memory store) running in this JVM. */
public class QpidBroker implements Broker
{
	private static final String CONFIG = """
			{"name":"%s","modelVersion":"9.1","authenticationproviders":[{"name":"a","type":"Anonymous"}],
			"ports":[{"name":"p","port":"${qpid.amqp_port}","authenticationProvider":"a",
			"virtualhostaliases":[{"name":"d","type":"defaultAlias"}]}],"virtualhostnodes":[{"name":"v",
			"type":"Memory","defaultVirtualHostNode":true,"virtualHostInitialConfiguration":"{\\"type\\":\\"Memory\\"}"}]}""";

	private final String id = IdGenerator.makeRandomId(8);
	protected final int port;
	protected final String pluginJar;
	private SystemLauncher launcher;

	public QpidBroker(int port, String pluginJar)
	{
		this.port = port;
		this.pluginJar = pluginJar;
	}

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public String getUrl()
	{
		return "tcp://localhost:" + port;
	}

	/** The broker finds a plugin jar through the context class loader. */
	@Override
	public void start() throws Exception
	{
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		if (pluginJar != null)
		{
			File jar = new File(pluginJar);
			if (!jar.isFile())
			{
				throw new FileNotFoundException(pluginJar);
			}
			thread.setContextClassLoader(new URLClassLoader(new URL[] { jar.toURI().toURL() }, loader));
		}
		try
		{
			launcher = new SystemLauncher();
			launcher.startup(Map.of("type", "Memory", "startupLoggedToSystemOut", false,
					"initialConfigurationLocation", DataUrlUtils.getDataUrlForBytes(CONFIG.formatted(id).getBytes()),
					"context", Map.of("qpid.amqp_port", String.valueOf(port))));
		}
		finally
		{
			thread.setContextClassLoader(loader);
		}
	}

	@Override
	public void shutdown() throws InterruptedException
	{
		if (launcher != null)
		{
			launcher.shutdown();
		}
	}

	/** Runs a broker on the port args[0], with the plugin jar args[1] if given. */
	public static void main(String[] args) throws Exception
	{
		new QpidBroker(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null).start();
	}

	/** Makes Qpid brokers; properties: qpid.plugin.jar, actor.migration.mode. */
	public static class QpidBrokerFactory implements Broker.BrokerFactory<QpidBroker, QpidAdmin>
	{
		private final Map<String, String> properties;
		private final Map<String, QpidBroker> brokers = new ConcurrentHashMap<>();

		public QpidBrokerFactory()
		{
			this(Map.of());
		}

		public QpidBrokerFactory(Map<String, String> properties)
		{
			this.properties = properties;
		}

		@Override
		public QpidBroker newBroker() throws IOException
		{
			try (ServerSocket socket = new ServerSocket(0))
			{
				QpidBroker broker = newBroker(socket.getLocalPort(), properties.get("qpid.plugin.jar"));
				brokers.put(broker.getId(), broker);
				return broker;
			}
		}

		protected QpidBroker newBroker(int port, String pluginJar)
		{
			return new QpidBroker(port, pluginJar);
		}

		@Override
		public QpidAdmin newJmsAdmin(String brokerId)
		{
			if (!brokers.containsKey(brokerId))
			{
				throw new IllegalArgumentException("Unknown broker: " + brokerId);
			}
			return new QpidAdmin(ActorMigrationMode.valueOf(properties.getOrDefault("actor.migration.mode",
					"USE_DURABLE_SUBSCRIPTION")));
		}

		@Override
		public void shutdownAll() throws Exception
		{
			for (QpidBroker broker : brokers.values())
			{
				broker.shutdown();
			}
		}
	}
}
