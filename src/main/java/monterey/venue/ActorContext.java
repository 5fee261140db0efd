package monterey.venue;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import monterey.util.IdGenerator;

/** An actor's link to its venue: sends from the venue's first broker, receives on all of them. */
public class ActorContext
{
  private final String id = IdGenerator.makeRandomId(8);
  private final Venue venue;
  private final Actor actor;
  private final Session sendSession;
  private final MessageProducer producer;
  private final List<Session> receiveSessions = new ArrayList<>();
  private boolean terminated;

  ActorContext(Venue venue, Actor actor) throws JMSException
  {
    this.venue = venue;
    this.actor = actor;
    sendSession = venue.connections.get(0).createSession(false, Session.AUTO_ACKNOWLEDGE);
    producer = sendSession.createProducer(null);
    for (Connection connection : venue.connections)
    {
      Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
      receiveSessions.add(session);
      listen(session.createConsumer(venue.admin.createQueue(session, id)));
    }
    actor.init(this);
  }

  private void listen(MessageConsumer consumer) throws JMSException
  {
    consumer.setMessageListener(message ->
    {
      try
      {
        actor.onMessage(((TextMessage) message).getText());
      }
      catch (JMSException e)
      {
        throw new RuntimeException(e);
      }
    });
  }

  public String getId()
  {
    return id;
  }

  public void sendTo(String actorId, String message) throws JMSException
  {
    send(false, actorId, message);
  }

  public void publish(String topic, String message) throws JMSException
  {
    send(true, topic, message);
  }

  private synchronized void send(boolean topic, String name, String message) throws JMSException
  {
    if (terminated)
    {
      throw new IllegalStateException(id + " is terminated");
    }
    producer.send(topic ? venue.admin.createTopic(sendSession, name) : venue.admin.createQueue(sendSession, name),
        sendSession.createTextMessage(message));
  }

  public void subscribe(String topic) throws JMSException
  {
    for (Session session : receiveSessions)
    {
      listen(venue.admin.subscribe(session, venue.admin.createTopic(session, topic), id + "-" + topic));
    }
  }

  public ActorContext newActor(Actor actor) throws Exception
  {
    return venue.newActor(actor);
  }

  public synchronized void terminate() throws JMSException
  {
    terminated = true;
    sendSession.close();
    for (Session session : receiveSessions)
    {
      session.close();
    }
  }
}
