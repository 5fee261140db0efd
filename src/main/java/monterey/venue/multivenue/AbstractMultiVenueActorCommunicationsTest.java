package monterey.venue.multivenue;

import monterey.venue.AbstractInterActorCommunicationsTest;

/** The inter-actor cases with three venues on the one broker, receivers spread over two of them. */
public abstract class AbstractMultiVenueActorCommunicationsTest extends AbstractInterActorCommunicationsTest
{
  @Override
  protected int venueCount()
  {
    return 3;
  }
}
