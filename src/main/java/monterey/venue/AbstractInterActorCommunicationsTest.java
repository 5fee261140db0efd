package monterey.venue;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import monterey.util.IdGenerator;
import monterey.venue.jms.spi.Broker;
import monterey.venue.management.VenueId;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

/** Actor messaging over one broker shared by venues; senders live in the first venue. */
public abstract class AbstractInterActorCommunicationsTest
{
  private static final List<String> MESSAGES = IntStream.range(0, 100).mapToObj(i -> "m" + i).toList();

  private Broker.BrokerFactory<?, ?> brokerFactory;
  private final List<Venue> venues = new ArrayList<>();

  protected abstract Broker.BrokerFactory<?, ?> initBrokerFactory() throws Exception;

  protected int venueCount()
  {
    return 2;
  }

  /** Places the index-th receiving actor in a venue other than the senders'. */
  protected RecordingActor receiver(int index) throws Exception
  {
    return RecordingActor.in(venues.get(1 + index % (venues.size() - 1)));
  }

  @BeforeMethod(alwaysRun = true)
  public void setUp() throws Exception
  {
    brokerFactory = initBrokerFactory();
    Broker broker = brokerFactory.newBroker();
    broker.start();
    for (int i = 0; i < venueCount(); i++)
    {
      venues.add(startVenue(brokerFactory, broker.getId(), broker.getUrl()));
    }
  }

  static Venue startVenue(Broker.BrokerFactory<?, ?> factory, String brokerId, String... urls) throws Exception
  {
    Venue venue = new Venue(new VenueId(IdGenerator.makeRandomId(6)), urls);
    venue.setJmsAdmin(factory.newJmsAdmin(brokerId));
    venue.start();
    return venue;
  }

  @AfterMethod(alwaysRun = true)
  public void tearDown() throws Exception
  {
    for (Venue venue : venues)
    {
      venue.shutdown();
    }
    venues.clear();
    brokerFactory.shutdownAll();
  }

  private ActorContext sender() throws Exception
  {
    return RecordingActor.in(venues.get(0)).context;
  }

  @Test
  public void testActorsSendsDirectlyToOtherActor() throws Exception
  {
    RecordingActor actor = receiver(0);
    sender().sendTo(actor.context.getId(), "hi");
    assertEquals(actor.await(1), List.of("hi"));
  }

  @Test
  public void testActorsSendsDirectlyToNonExistentActor() throws Exception
  {
    RecordingActor actor = receiver(0);
    ActorContext from = sender();
    from.sendTo(IdGenerator.makeRandomId(8), "lost");
    from.sendTo(actor.context.getId(), "hi");
    assertEquals(actor.await(1), List.of("hi"));
  }

  @Test
  public void testActorInstantiatesAndSendsToNewActor() throws Exception
  {
    RecordingActor actor = new RecordingActor();
    ActorContext creator = sender();
    creator.sendTo(creator.newActor(actor).getId(), "hi");
    assertEquals(actor.await(1), List.of("hi"));
  }

  @Test
  public void testActorPublishesAndIsReceivedBySubscribingActor() throws Exception
  {
    RecordingActor first = receiver(0);
    RecordingActor second = receiver(1);
    first.context.subscribe("news");
    second.context.subscribe("news");
    sender().publish("news", "hi");
    assertEquals(first.await(1), List.of("hi"));
    assertEquals(second.await(1), List.of("hi"));
  }

  @Test
  public void testActorPublishesWhenNoSubscriber() throws Exception
  {
    RecordingActor actor = receiver(0);
    ActorContext from = sender();
    from.publish("news", "lost");
    // Once this has come, the broker has handled the publication before it.
    from.sendTo(actor.context.getId(), "sync");
    assertEquals(actor.await(1), List.of("sync"));
    actor.context.subscribe("news");
    from.publish("news", "hi");
    assertEquals(actor.await(1), List.of("hi"));
  }

  @Test
  public void testActorSubscribesWhenNoSender() throws Exception
  {
    RecordingActor actor = receiver(0);
    actor.context.subscribe("news");
    sender().sendTo(actor.context.getId(), "sync");
    assertEquals(actor.await(1), List.of("sync"));
  }

  @Test
  public void testTerminatedActorCannotSend() throws Exception
  {
    String to = receiver(0).context.getId();
    ActorContext from = sender();
    from.terminate();
    assertThrows(IllegalStateException.class, () -> from.sendTo(to, "hi"));
  }

  @Test
  public void testMessagesInOrderWhenActorsSendsDirectlyToOtherActor() throws Exception
  {
    RecordingActor actor = receiver(0);
    ActorContext from = sender();
    for (String message : MESSAGES)
    {
      from.sendTo(actor.context.getId(), message);
    }
    assertEquals(actor.await(100), MESSAGES);
  }

  @Test
  public void testMessagesInOrderWhenActorSubscribesToTopic() throws Exception
  {
    RecordingActor actor = receiver(0);
    actor.context.subscribe("news");
    ActorContext from = sender();
    for (String message : MESSAGES)
    {
      from.publish("news", message);
    }
    assertEquals(actor.await(100), MESSAGES);
  }

  /** Keeps the messages it receives. */
  protected static class RecordingActor extends LinkedBlockingQueue<String> implements Actor
  {
    ActorContext context;

    static RecordingActor in(Venue venue) throws Exception
    {
      RecordingActor actor = new RecordingActor();
      venue.newActor(actor);
      return actor;
    }

    @Override
    public void init(ActorContext context)
    {
      this.context = context;
    }

    @Override
    public void onMessage(String message)
    {
      add(message);
    }

    /** The next count messages, or fewer when none comes for 10 seconds. */
    List<String> await(int count) throws InterruptedException
    {
      List<String> messages = new ArrayList<>();
      for (String message; messages.size() < count && (message = poll(10, TimeUnit.SECONDS)) != null;)
      {
        messages.add(message);
      }
      return messages;
    }
  }
}
