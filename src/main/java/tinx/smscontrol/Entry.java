/*
 * Holds a name, a string value and an optional class for its type.
 */
package tinx.smscontrol;

public class Entry {
	
	public String name;
	public String value;
	public Class<?> type;	
	
	public Entry()
	{
		name = "";
		value = "";
		type = null;
	}
}
