/*
 * Each test starts a Qpid broker from a factory built with the given properties, starts a venue
 * admin for it, opens a durable connection and sends one text message through a queue and back.
 * The two tests differ only in their properties: one uses the durable-subscription migration mode,
 * the other loads a plugin jar and uses the atomic subscriber switch mode.
 */
package monterey.venue.jms.qpid;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;

import monterey.util.IdGenerator;
import monterey.venue.management.ActorMigrationMode;
import monterey.venue.management.VenueId;

import org.testng.Assert;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

public class QpidBrokerTest
{
	/**
	 * Kept as a field so tearDown can still shut brokers down when a test fails before its own
	 * cleanup.
	 */
	private QpidBroker.QpidBrokerFactory brokerFactory;

	/**
	 * alwaysRun makes cleanup run after failed tests too; the field is null if a test failed
	 * before building its factory.
	 */
	@AfterMethod(alwaysRun = true)
	public void tearDown() throws Exception
	{
		if (brokerFactory != null)
		{
			brokerFactory.shutdownAll();
		}
	}
	
	@Test
	public void startBroker() throws Exception
	{
		Map<String, String> properties = ImmutableMap.<String, String>builder()
				.put("actor.migration.mode", ActorMigrationMode.USE_DURABLE_SUBSCRIPTION.name())
				.build();
		this.brokerFactory = new QpidBroker.QpidBrokerFactory(properties);
		QpidBroker broker = brokerFactory.newBroker();
		broker.start();
		
		QpidAdmin jmsAdmin = brokerFactory.newJmsAdmin(broker.getId());
		jmsAdmin.start(new VenueId(IdGenerator.makeRandomId(4)));
		
		ConnectionFactory connectionFactory = jmsAdmin.newConnectionFactory(broker.getUrl());

		Connection connection = jmsAdmin.createDurableConnection(connectionFactory, IdGenerator.makeRandomId(4));

		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// In Qpid address syntax, create:always makes the broker create the queue on use, and
		// delete:receiver removes it once its receiver closes.
		Queue queue = session.createQueue("ADDR:testqueue; { create:always, delete:receiver }");
		MessageProducer producer = session.createProducer(queue);
		// Sent before any consumer exists, so the receive below passes only if the queue kept the
		// message.
		producer.send(session.createTextMessage("test"));

		MessageConsumer consumer = session.createConsumer(queue);
		// Waits at most 1000 ms; on timeout receive returns null, which the next assertion turns
		// into a failure.
		TextMessage msg = (TextMessage) consumer.receive(1000);
		Assert.assertNotNull(msg);
		Assert.assertEquals(msg.getText(), "test");
		
		// Cleanup runs inner to outer: session, connection, admin, broker, then the factory.
		session.close();
		connection.close();
		
		jmsAdmin.close();
		
		broker.shutdown();

		brokerFactory.shutdownAll();
	}
	
	@Test
	public void startBrokerWithPlugin() throws Exception
	{
		Map<String, String> properties = ImmutableMap.<String, String>builder()
				.put("qpid.plugin.jar", "target/lib/qpid-plugin.jar")
				.put("actor.migration.mode", ActorMigrationMode.USE_BROKER_WITH_ATOMIC_SUBSCRIBER_SWITCH.name())
				.build();
		this.brokerFactory = new QpidBroker.QpidBrokerFactory(properties);
		QpidBroker broker = brokerFactory.newBroker();
		broker.start();
		
		QpidAdmin jmsAdmin = brokerFactory.newJmsAdmin(broker.getId());
		jmsAdmin.start(new VenueId(IdGenerator.makeRandomId(4)));
		
		ConnectionFactory connectionFactory = jmsAdmin.newConnectionFactory(broker.getUrl());

		Connection connection = jmsAdmin.createDurableConnection(connectionFactory, IdGenerator.makeRandomId(4));

		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		Queue queue = session.createQueue("ADDR:testqueue; { create:always, delete:receiver }");
		MessageProducer producer = session.createProducer(queue);
		producer.send(session.createTextMessage("test"));

		MessageConsumer consumer = session.createConsumer(queue);
		TextMessage msg = (TextMessage) consumer.receive(1000);
		Assert.assertNotNull(msg);
		Assert.assertEquals(msg.getText(), "test");
		
		session.close();
		connection.close();
		
		jmsAdmin.close();
		
		broker.shutdown();

		brokerFactory.shutdownAll();
	}

}
