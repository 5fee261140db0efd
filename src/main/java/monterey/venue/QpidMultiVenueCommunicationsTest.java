package monterey.venue;

import monterey.venue.jms.qpid.QpidBroker;
import monterey.venue.jms.spi.Broker;
import monterey.venue.multivenue.AbstractMultiVenueActorCommunicationsTest;

import org.testng.annotations.Test;

/**
 * Exercises the integration of the actor messaging facilities with an
 * underlying broker instance when a single actor can be instantiated
 * and/or managed by more than 1 venue within the same broker.
 * <p/>
 * The test sub-classes determine the location of the broker.  The assumption of the test cases is 'one
 * broker, multiple venues'.
 */
public class QpidMultiVenueCommunicationsTest
    extends AbstractMultiVenueActorCommunicationsTest
{
  /**
   * Start and initialize the broker instance, allowing subtypes the opportunity to setup a
   * suitable test environment.
   */
  @Override
  protected Broker.BrokerFactory<?, ?> initBrokerFactory()
  {
    // This is the same factory as in QpidInterActorCommunicationsTest, so the multi-venue cases
    // share one Qpid broker.
    return new QpidBroker.QpidBrokerFactory();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Test(groups = { "Integration" })
  public void testActorsSendsDirectlyToOtherActor() throws Exception
  {
    // Each override only adds the Integration group tag. The test bodies are inherited unchanged.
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
  @Test(groups = { "Integration" })
  public void testActorSubscribesWhenNoSender() throws Exception
  {
    super.testActorSubscribesWhenNoSender();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Test(groups = { "Integration" })
  public void testTerminatedActorCannotSend() throws Exception
  {
    // Enabled here, while the same case is disabled and marked WIP in
    // QpidInterActorCommunicationsTest.
    super.testTerminatedActorCannotSend();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @Test(groups = { "Integration" })
  public void testMessagesInOrderWhenActorsSendsDirectlyToOtherActor() throws Exception
  {
    // Ordering is checked while several venues are attached to the same broker.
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
