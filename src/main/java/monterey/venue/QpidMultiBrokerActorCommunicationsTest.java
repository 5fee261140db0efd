package monterey.venue;

import monterey.venue.jms.qpid.QpidExternalBroker;
import monterey.venue.jms.spi.Broker;

import org.testng.annotations.Test;

/**
 * Exercises the integration of the actor messaging facilities with an
 * underlying broker instance, when multiple brokers are running.
 * <p/>
 * Test cases are parameterized for the use of a specific broker instances; the test sub-classes
 * determine the locations of the brokers; assumes 'one broker per venue'.
 */
public class QpidMultiBrokerActorCommunicationsTest extends AbstractMultiBrokerActorCommunicationsTest
{
  /**
   * {@inheritDoc}
   * <p/>
   * Start and initialize the broker instance, allowing subtypes the opportunity to setup a
   * suitable test environment.
   */
  @Override
  protected Broker.BrokerFactory<?, ?> initBrokerFactory()
  {
    // Unlike the single-broker Qpid tests, this returns the external-broker factory. The brokers
    // for the 'one broker per venue' cases come from it.
    return new QpidExternalBroker.QpidExternalBrokerFactory();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Test(groups = { "Integration" })
  public void testActorSendsViaBrokerReceivedByOtherActors() throws Exception
  {
    // Overridden only to add the Integration group tag.
    super.testActorSendsViaBrokerReceivedByOtherActors();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Test(groups = { "Integration" })
  public void testActorPublishesViaBrokerReceivedByOtherActors() throws Exception
  {
    super.testActorPublishesViaBrokerReceivedByOtherActors();
  }

}
