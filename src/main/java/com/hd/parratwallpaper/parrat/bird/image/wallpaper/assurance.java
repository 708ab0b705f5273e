package com.hd.parratwallpaper.parrat.bird.image.wallpaper;

/**
 * The ad config that renovation's checks read, taken from bean41: eight values separated by
 * commas, in the order of the fields below. A missing or empty value gives 0 or "".
 */
public class assurance 
{
	/** Today's caps on shows and on clicks. */
	long maxShows;
	long maxClicks;
	/** Start, interval and cap for AdManager.shouldShowAd. */
	long start;
	long every;
	long maxCount;
	/** Network name for AdManager.setNetwork. */
	String network;
	/** Ad unit id and delay for AdManager.loadAd. */
	String adUnitId;
	long delay;
	
	public assurance(String bean41)
	{
		String[] values = bean41.split(",");
		maxShows = number(values, 0);
		maxClicks = number(values, 1);
		start = number(values, 2);
		every = number(values, 3);
		maxCount = number(values, 4);
		network = text(values, 5);
		adUnitId = text(values, 6);
		delay = number(values, 7);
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
