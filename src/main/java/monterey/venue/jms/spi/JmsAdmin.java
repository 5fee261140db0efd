package monterey.venue.jms.spi;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.Topic;

import monterey.venue.management.VenueId;

/** The provider-specific JMS administered objects of a venue. */
public interface JmsAdmin
{
  void start(VenueId venueId);

  ConnectionFactory newConnectionFactory(String brokerUrl) throws Exception;

  /** Creates a started connection with the given client id. */
  Connection createDurableConnection(ConnectionFactory connectionFactory, String clientId) throws JMSException;

  Queue createQueue(Session session, String name) throws JMSException;

  Topic createTopic(Session session, String name) throws JMSException;

  MessageConsumer subscribe(Session session, Topic topic, String subscriptionName) throws JMSException;

  void close() throws JMSException;
}
