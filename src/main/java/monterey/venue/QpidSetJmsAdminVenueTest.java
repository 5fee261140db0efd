package monterey.venue;

import monterey.venue.jms.qpid.QpidBroker;
import monterey.venue.jms.spi.Broker;

import org.testng.annotations.Test;

/**
 * Runs the {@link SetJmsAdminVenueTest} tests
 * against the Venue/QpidBroker configuration, to allow the venue functionality to
 * be tested against the Qpid JMS Client.
 */
@Test(testName="QpidMqSetJmsAdminVenueTest")
public class QpidSetJmsAdminVenueTest
   extends SetJmsAdminVenueTest
{
  /**
   * This type string is paired with the QpidBroker factory below. Keep the two consistent so the
   * base tests run against Qpid.
   */
  @Override
  protected String getBrokerType()
  {
    return "qpid";
  }

  /**
   * {@inheritDoc}
   * <p/>
   * Start and initialize the broker instance, allowing subtypes the opportunity to setup a
   * suitable test environment.
   */
  @Override
  protected Broker.BrokerFactory<?, ?> initBrokerFactory() throws Exception
  {
    return new QpidBroker.QpidBrokerFactory();
  }
}
