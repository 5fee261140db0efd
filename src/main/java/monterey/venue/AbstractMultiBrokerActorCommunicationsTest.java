package monterey.venue;

import static org.testng.Assert.assertEquals;

import java.util.List;

import monterey.venue.AbstractInterActorCommunicationsTest.RecordingActor;
import monterey.venue.jms.spi.Broker;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

/** Actor messaging with one broker per venue; each venue also listens on the other's broker. */
public abstract class AbstractMultiBrokerActorCommunicationsTest
{
  private Broker.BrokerFactory<?, ?> brokerFactory;
  private Venue first;
  private Venue second;

  protected abstract Broker.BrokerFactory<?, ?> initBrokerFactory() throws Exception;

  @BeforeMethod(alwaysRun = true)
  public void setUp() throws Exception
  {
    brokerFactory = initBrokerFactory();
    Broker a = brokerFactory.newBroker();
    Broker b = brokerFactory.newBroker();
    a.start();
    b.start();
    first = AbstractInterActorCommunicationsTest.startVenue(brokerFactory, a.getId(), a.getUrl(), b.getUrl());
    second = AbstractInterActorCommunicationsTest.startVenue(brokerFactory, b.getId(), b.getUrl(), a.getUrl());
  }

  @AfterMethod(alwaysRun = true)
  public void tearDown() throws Exception
  {
    try
    {
      first.shutdown();
      second.shutdown();
    }
    finally
    {
      brokerFactory.shutdownAll();
    }
  }

  @Test
  public void testActorSendsViaBrokerReceivedByOtherActors() throws Exception
  {
    RecordingActor near = RecordingActor.in(first);
    RecordingActor far = RecordingActor.in(second);
    ActorContext sender = RecordingActor.in(first).context;
    sender.sendTo(near.context.getId(), "hi");
    sender.sendTo(far.context.getId(), "hi");
    assertEquals(near.await(1), List.of("hi"));
    assertEquals(far.await(1), List.of("hi"));
  }

  @Test
  public void testActorPublishesViaBrokerReceivedByOtherActors() throws Exception
  {
    RecordingActor near = RecordingActor.in(first);
    RecordingActor far = RecordingActor.in(second);
    near.context.subscribe("news");
    far.context.subscribe("news");
    RecordingActor.in(first).context.publish("news", "hi");
    assertEquals(near.await(1), List.of("hi"));
    assertEquals(far.await(1), List.of("hi"));
  }
}
