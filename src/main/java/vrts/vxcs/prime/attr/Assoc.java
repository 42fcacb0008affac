package vrts.vxcs.prime.attr;

/**
 * One key and its value in an association attribute.
 */
public class Assoc
{
	private String key;
	private String value;

	/**
	 * Neither field can change after construction.
	 */
	public Assoc(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public String getValue()
	{
		return value;
	}
}
