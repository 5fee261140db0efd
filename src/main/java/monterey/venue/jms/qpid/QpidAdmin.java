package monterey.venue.jms.qpid;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.Topic;

import monterey.venue.jms.spi.JmsAdmin;
import monterey.venue.management.ActorMigrationMode;
import monterey.venue.management.VenueId;

import org.apache.qpid.client.AMQConnectionFactory;

/** The Qpid JMS client's administered objects, for one venue. */
public class QpidAdmin implements JmsAdmin
{
	private final ActorMigrationMode migrationMode;
	private final List<Connection> connections = new ArrayList<>();
	private VenueId venueId;

	public QpidAdmin(ActorMigrationMode migrationMode)
	{
		this.migrationMode = migrationMode;
	}

	@Override
	public void start(VenueId venueId)
	{
		this.venueId = venueId;
	}

	@Override
	public ConnectionFactory newConnectionFactory(String brokerUrl) throws Exception
	{
		return new AMQConnectionFactory("amqp://guest:guest@venue/?brokerlist='" + brokerUrl + "'");
	}

	@Override
	public Connection createDurableConnection(ConnectionFactory connectionFactory, String clientId) throws JMSException
	{
		Connection connection = ((AMQConnectionFactory) connectionFactory).createConnection("guest", "guest",
				venueId + "-" + clientId);
		connections.add(connection);
		connection.start();
		return connection;
	}

	@Override
	public Queue createQueue(Session session, String name) throws JMSException
	{
		return session.createQueue("ADDR:" + name + "; { create:always }");
	}

	@Override
	public Topic createTopic(Session session, String name) throws JMSException
	{
		return session.createTopic("ADDR:amq.topic/" + name);
	}

	@Override
	public MessageConsumer subscribe(Session session, Topic topic, String subscriptionName) throws JMSException
	{
		return migrationMode == ActorMigrationMode.USE_DURABLE_SUBSCRIPTION
				? session.createDurableSubscriber(topic, subscriptionName) : session.createConsumer(topic);
	}

	@Override
	public void close() throws JMSException
	{
		for (Connection connection : connections)
		{
			connection.close();
		}
	}
}
