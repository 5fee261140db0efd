package monterey.venue.management;

/** Identifies a venue. */
public class VenueId
{
  private final String id;

  public VenueId(String id)
  {
    this.id = id;
  }

  @Override
  public String toString()
  {
    return id;
  }
}
