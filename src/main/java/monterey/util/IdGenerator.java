package monterey.util;

import java.util.UUID;

/** Makes random ids of letters and digits, up to 32 long. */
public class IdGenerator
{
  public static String makeRandomId(int length)
  {
    return UUID.randomUUID().toString().replace("-", "").substring(0, length);
  }
}
