package monterey.venue;

/** A small unit of business logic that lives in a venue and talks through messages. */
public interface Actor
{
  /** Called once, when the actor is created. */
  void init(ActorContext context);

  void onMessage(String message);
}
