/*
 * Plain mutable record for one row of the devices table; toString returns the name, which an
 * ArrayAdapter displays.
 */
package tinx.smscontrol;

public class Device {
	
	public Long id;	
	
	public String name;
	public String phone;
	public String password;
	
	// TLT-2H
	public String model;
	
	
	public Device()
	{
		id = 0L;
		name = "";
		phone = "";
		password = "";
		model = "";
	}	
	
	
	@Override
	public String toString()
	{
		return name;
	}
	
}
