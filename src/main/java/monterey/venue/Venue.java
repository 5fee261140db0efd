package monterey.venue;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;

import monterey.venue.jms.spi.JmsAdmin;
import monterey.venue.management.VenueId;

/** Hosts actors and connects them to its brokers; the first broker carries what they send. */
public class Venue
{
  private final VenueId id;
  private final String[] brokerUrls;
  final List<Connection> connections = new ArrayList<>();
  JmsAdmin admin;

  public Venue(VenueId id, String... brokerUrls)
  {
    this.id = id;
    this.brokerUrls = brokerUrls;
  }

  public void setJmsAdmin(JmsAdmin admin)
  {
    this.admin = admin;
  }

  public void start() throws Exception
  {
    admin.start(id);
    for (int i = 0; i < brokerUrls.length; i++)
    {
      connections.add(admin.createDurableConnection(admin.newConnectionFactory(brokerUrls[i]), "c" + i));
    }
  }

  public ActorContext newActor(Actor actor) throws Exception
  {
    return new ActorContext(this, actor);
  }

  public void shutdown() throws Exception
  {
    admin.close();
  }
}
