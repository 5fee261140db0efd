package monterey.venue;

import static org.testng.Assert.assertEquals;

import java.util.List;

import monterey.util.IdGenerator;
import monterey.venue.AbstractInterActorCommunicationsTest.RecordingActor;
import monterey.venue.jms.spi.Broker;
import monterey.venue.management.VenueId;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

/** A venue given its JMS admin by the broker factory. */
public abstract class SetJmsAdminVenueTest
{
  private Broker.BrokerFactory<?, ?> brokerFactory;

  protected abstract String getBrokerType();

  protected abstract Broker.BrokerFactory<?, ?> initBrokerFactory() throws Exception;

  @AfterMethod(alwaysRun = true)
  public void tearDown() throws Exception
  {
    brokerFactory.shutdownAll();
  }

  @Test
  public void testVenueWithJmsAdminCarriesMessage() throws Exception
  {
    brokerFactory = initBrokerFactory();
    Broker broker = brokerFactory.newBroker();
    broker.start();
    Venue venue = new Venue(new VenueId(getBrokerType()), broker.getUrl());
    venue.setJmsAdmin(brokerFactory.newJmsAdmin(broker.getId()));
    venue.start();
    RecordingActor actor = RecordingActor.in(venue);
    RecordingActor.in(venue).context.sendTo(actor.context.getId(), "hi");
    assertEquals(actor.await(1), List.of("hi"));
    venue.shutdown();
  }

  @Test(expectedExceptions = IllegalArgumentException.class)
  public void testNewJmsAdminRefusesUnknownBroker() throws Exception
  {
    brokerFactory = initBrokerFactory();
    brokerFactory.newJmsAdmin(IdGenerator.makeRandomId(8));
  }
}
