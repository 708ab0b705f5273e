package com.hd.parratwallpaper.parrat.bird.image.wallpaper;

/**
 * The ad config that renovation's checks read, taken from bean41: eight values separated by
 * commas, in the order of the fields below. A missing or empty value gives 0 or "".
 */
public class assurance 
{
	/** Today's caps on shows and on clicks. */
	long operations;
	long still;
	/** Start, interval and cap for AdManager.shouldShowAd. */
	long origin;
	long chinthanaichelvan;
	long morse;
	/** Network name for AdManager.setNetwork. */
	String jagadishwara;
	/** Ad unit id and desks value for AdManager.loadAd. */
	String shoreline;
	long salvation;
	
	public assurance(String bean41)
	{
		String[] values = bean41.split(",");
		operations = number(values, 0);
		still = number(values, 1);
		origin = number(values, 2);
		chinthanaichelvan = number(values, 3);
		morse = number(values, 4);
		jagadishwara = text(values, 5);
		shoreline = text(values, 6);
		salvation = number(values, 7);
	}
	
	private static String text(String[] values, int index)
	{
		return index < values.length ? values[index].trim() : "";
	}
	
	private static long number(String[] values, int index)
	{
		String value = text(values, index);
		return value.isEmpty() ? 0 : Long.parseLong(value);
	}
}
