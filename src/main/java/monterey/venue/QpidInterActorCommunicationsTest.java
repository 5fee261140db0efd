package monterey.venue;

import monterey.venue.jms.qpid.QpidBroker;
import monterey.venue.jms.spi.Broker;

import org.testng.annotations.Test;

/**
 * Exercises the integration of the actor messaging facilities with an
 * underlying broker instance.  Test cases are parameterized for the use
 * of a specific broker instance; the test sub-classes determine the
 * location of the broker.  The assumption of the test cases is 'one
 * broker, multiple venues'.
 */
public class QpidInterActorCommunicationsTest extends AbstractInterActorCommunicationsTest
{
  /**
   * {@inheritDoc}
   * <p/>
   * Start and initialize the broker instance, allowing subtypes the opportunity to setup a
   * suitable test environment.
   */
  @Override
  protected Broker.BrokerFactory<?, ?> initBrokerFactory() throws Exception
  {
    // The inherited cases get their broker from this factory, so every test in this class runs
    // against a Qpid broker.
    return new QpidBroker.QpidBrokerFactory();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Test(groups = { "Integration" })
  public void testActorsSendsDirectlyToOtherActor() throws Exception
  {
    // Overridden only to tag the inherited case with the Integration group, so group filters can
    // select or exclude it.
    super.testActorsSendsDirectlyToOtherActor();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Test(groups = { "Integration" })
  public void testActorsSendsDirectlyToNonExistentActor() throws Exception
  {
    super.testActorsSendsDirectlyToNonExistentActor();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Test(groups = { "Integration" })
  public void testActorInstantiatesAndSendsToNewActor() throws Exception
  {
    super.testActorInstantiatesAndSendsToNewActor();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Test(groups = { "Integration" })
  public void testActorPublishesAndIsReceivedBySubscribingActor() throws Exception
  {
    super.testActorPublishesAndIsReceivedBySubscribingActor();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Test(groups = { "Integration" })
  public void testActorPublishesWhenNoSubscriber() throws Exception
  {
    super.testActorPublishesWhenNoSubscriber();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Test(groups =
        { "Integration" })
  public void testActorSubscribesWhenNoSender() throws Exception
  {
    super.testActorSubscribesWhenNoSender();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Test(enabled = false, groups =
          { "Integration", "WIP" })
  public void testTerminatedActorCannotSend() throws Exception
  {
    // enabled = false makes TestNG skip this case whatever groups are selected. The same case is
    // enabled in QpidMultiVenueCommunicationsTest.
    super.testTerminatedActorCannotSend();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Test(groups = { "Integration" })
  public void testMessagesInOrderWhenActorsSendsDirectlyToOtherActor() throws Exception
  {
    // Tagged Integration like the other overrides; the test logic is inherited unchanged.
    super.testMessagesInOrderWhenActorsSendsDirectlyToOtherActor();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Test(groups = { "Integration" })
  public void testMessagesInOrderWhenActorSubscribesToTopic() throws Exception
  {
    super.testMessagesInOrderWhenActorSubscribesToTopic();
  }
}
