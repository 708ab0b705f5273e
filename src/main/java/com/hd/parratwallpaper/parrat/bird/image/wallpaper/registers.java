package com.hd.parratwallpaper.parrat.bird.image.wallpaper;

/**
 * Gson bean for the "scoreboard" preference; bean41 carries the ad config that assurance reads.
 */
public class registers 
{
	String bean41;
}
