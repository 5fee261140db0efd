package monterey.venue.jms.qpid;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/** A Qpid broker run in its own JVM, on this JVM's class path. */
public class QpidExternalBroker extends QpidBroker
{
	private Process process;

	public QpidExternalBroker(int port, String pluginJar)
	{
		super(port, pluginJar);
	}

	/** Starts the broker's JVM and returns once its port takes connections. */
	@Override
	public void start() throws Exception
	{
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path") + (pluginJar == null ? "" : File.pathSeparator + pluginJar),
				QpidBroker.class.getName(), String.valueOf(port)).inheritIO().start();
		for (long deadline = System.currentTimeMillis() + 60000;; Thread.sleep(100))
		{
			try (Socket socket = new Socket("localhost", port))
			{
				return;
			}
			catch (IOException e)
			{
				if (System.currentTimeMillis() > deadline)
				{
					throw e;
				}
			}
		}
	}

	@Override
	public void shutdown() throws InterruptedException
	{
		if (process != null)
		{
			process.destroy();
			process.waitFor();
		}
	}

	/** Makes brokers that run in their own JVMs. */
	public static class QpidExternalBrokerFactory extends QpidBrokerFactory
	{
		@Override
		protected QpidBroker newBroker(int port, String pluginJar)
		{
			return new QpidExternalBroker(port, pluginJar);
		}
	}
}
