package monterey.venue.jms.spi;

/** A JMS message broker that venues connect to. */
public interface Broker
{
  String getId();

  String getUrl();

  void start() throws Exception;

  void shutdown() throws Exception;

  /** Makes brokers, and the JMS admins for venues that use them. */
  interface BrokerFactory<B extends Broker, A extends JmsAdmin>
  {
    B newBroker() throws Exception;

    A newJmsAdmin(String brokerId);

    void shutdownAll() throws Exception;
  }
}
