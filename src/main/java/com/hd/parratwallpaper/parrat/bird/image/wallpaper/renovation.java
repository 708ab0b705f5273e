/*
 * Builds a screen of eight tappable image tiles whose labels and link targets all come from the
 * "penalties" shared preferences, so the screen's content changes without code changes. onCreate
 * reads the stored strings into fields, fills the text views and wires each tile to openLink(), which
 * opens the tile's value as a URI in the app whose package is stored under "flock", or as a web
 * link otherwise. The share menu item reuses the same web prefix with this app's own package name.
 * Near the end of onCreate a Gson-decoded config drives a chain of checks through AdManager, and
 * its result callback is forwarded from onActivityResult.
 */
package com.hd.parratwallpaper.parrat.bird.image.wallpaper;

import java.util.List;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

public class renovation extends Activity 
{

	/**
	 * Read in onCreate and again inside the click listeners, so tiles read their link value from
	 * storage at tap time rather than caching it.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	/**
	 * Default for every preference lookup, so a missing key yields "" instead of null and the
	 * string concatenations below never print "null".
	 */
	String emptyString;
	String wagonValue;
	String placement;
	/**
	 * Prefix for the app-specific URI built in openLink(); it must be loaded before any tile is
	 * tapped.
	 */
	String uriPrefix;
	/**
	 * Web prefix shared by the openLink() fallback link and the share text.
	 */
	String webPrefix;
	String habitsValue;
	String masteryValue;
	/**
	 * Package that openLink() requires a resolving activity to belong to before launching it
	 * directly.
	 */
	String targetPackage;
	/**
	 * MIME type for the share intent; an empty stored value leaves the intent with an empty type.
	 */
	String shareType;
	String strutsValue;
	
	/**
	 * Same effect as the "height" button listener: finishes the activity.
	 */
	public void exits(View v)
	{
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hahn);
		
		
		findViewById(R.id.height).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});

		// All fields below depend on this store; a key that was never written gives "".
		preferences = getSharedPreferences("penalties", Activity.MODE_PRIVATE);
		emptyString = "";
		wagonValue = preferences.getString("wagon", emptyString);
		placement = preferences.getString("downhill", emptyString);
		uriPrefix = preferences.getString("thailand", emptyString);
		webPrefix = preferences.getString("adhipa", emptyString);
		habitsValue = preferences.getString("habits", emptyString);
		masteryValue = preferences.getString("mastery", emptyString);
		targetPackage = preferences.getString("flock", emptyString);
		shareType = preferences.getString("varsity", emptyString);
		strutsValue = preferences.getString("struts", emptyString);
		
		// Copies the "wagon" value into the "kill" key; apply() writes in the background, so later
		// reads in this process already see it.
		getSharedPreferences("penalties", Activity.MODE_PRIVATE).edit().putString("kill", wagonValue).apply();
		
		((TextView)(findViewById(R.id.special))).setText(preferences.getString("uddhav", emptyString));
		((TextView)(findViewById(R.id.limousines))).setText(preferences.getString("pentagon", emptyString));
		
		// Each tile follows one pattern: a title from its own key, a caption from the shared
		// "statement" key, and a click that passes its own key's value to openLink().
		ImageView revisions = findViewById(R.id.revisions);
		((TextView)(findViewById(R.id.saturday))).setText(preferences.getString("statement", emptyString));
		
		revisions.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				openLink(renovation.this, preferences.getString("research", emptyString));
			}
		});
		
		((TextView)(findViewById(R.id.saying))).setText(preferences.getString("gibson", emptyString));
		
		ImageView whipped = findViewById(R.id.whipped);
		((TextView)(findViewById(R.id.champ))).setText(preferences.getString("statement", emptyString));
		
		whipped.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				openLink(renovation.this, preferences.getString("wanted", emptyString));
			}
		});

		((TextView)(findViewById(R.id.arranging))).setText(preferences.getString("disappear", emptyString));
		
		ImageView trendy = findViewById(R.id.trendy);
		((TextView)(findViewById(R.id.honolulu))).setText(preferences.getString("statement", emptyString));
		
		trendy.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				openLink(renovation.this, preferences.getString("unfamiliar", emptyString));
			}
		});

		((TextView)(findViewById(R.id.numerous))).setText(preferences.getString("taliban", emptyString));
		
		ImageView subtotal = findViewById(R.id.subtotal);
		((TextView)(findViewById(R.id.pontiac))).setText(preferences.getString("statement", emptyString));
		
		subtotal.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				openLink(renovation.this, preferences.getString("chirtrang", emptyString));
			}
		});

		((TextView)(findViewById(R.id.technics))).setText(preferences.getString("sanders", emptyString));
		
		ImageView associated = findViewById(R.id.associated);
		((TextView)(findViewById(R.id.truste))).setText(preferences.getString("statement", emptyString));
		
		associated.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				openLink(renovation.this, preferences.getString("hawaii", emptyString));
			}
		});

		((TextView)(findViewById(R.id.informal))).setText(preferences.getString("plaintiff", emptyString));
		
		ImageView abhrakasin = findViewById(R.id.abhrakasin);
		((TextView)(findViewById(R.id.investor))).setText(preferences.getString("statement", emptyString));
		
		abhrakasin.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				openLink(renovation.this, preferences.getString("ozone", emptyString));
			}
		});

		((TextView)(findViewById(R.id.reaching))).setText(preferences.getString("effective", emptyString));
		
		ImageView validity = findViewById(R.id.validity);
		((TextView)(findViewById(R.id.qualities))).setText(preferences.getString("statement", emptyString));
		
		validity.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				openLink(renovation.this, preferences.getString("newark", emptyString));
			}
		});

		((TextView)(findViewById(R.id.yummy))).setText(preferences.getString("clarion", emptyString));
		
		ImageView celexa = findViewById(R.id.celexa);
		((TextView)(findViewById(R.id.vinod))).setText(preferences.getString("statement", emptyString));
		
		celexa.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				openLink(renovation.this, preferences.getString("smtp", emptyString));
			}
		});
		

		
		
		findViewById(R.id.mainLL).setBackgroundColor(Color.BLACK);

		Gson gson = new Gson();
		String checkData = preferences.getString("scoreboard", emptyString);
		// The "scoreboard" preference holds JSON that Gson maps onto registers, and its bean41
		// field feeds assurance.
		registers bean = gson.fromJson(checkData,registers.class);
		// A missing or empty preference gives no bean, and a JSON object missing bean41 leaves the
		// field null; either way "" is passed on.
		if(bean == null)
		{
			bean = new registers();
		}
		if(bean.bean41 == null)
		{
			bean.bean41 = "";
		}
		

		// Called before the checks below, which use AdManager together with placement.
		AdManager.init(this);
		assurance check = new assurance(bean.bean41);
		long teamworkCount = AdManager.getTeamworkCount(this, placement);
		// The chain stops at the first branch that holds, so shouldShowAd runs only when getTeamworkCount is below
		// check.maxShows, getDesksCount is below check.maxClicks, "croix" is under 1 and "archive" is true;
		// only a true shouldShowAd result then leads to setNetwork followed by loadAd.
		if((teamworkCount >= check.maxShows))
		{
			// do nothing
		}
		else if(AdManager.getDesksCount(this, placement) >= check.maxClicks)
		{
			// do nothing
		}
		else if(preferences.getLong("croix", 0) >= 1)
		{
			// do nothing
		}
		else if(!preferences.getBoolean("archive", false))
		{
			// do nothing
		}
		else if(AdManager.shouldShowAd(this, placement, check.start, check.every, check.maxCount))
		{
			// setNetwork is called before loadAd, in that order, both with values taken from the same
			// assurance object.
			AdManager.setNetwork(check.network);
			AdManager.loadAd(check.adUnitId,this, check.delay, placement);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.sorting, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case R.id.action_share:
			{
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				// Text is the web prefix with this app's package name appended, e.g. prefix "P"
				// and package "a.b" give "Pa.b".
				share.putExtra(Intent.EXTRA_TEXT, webPrefix+getPackageName());


				share.setType(shareType);
				startActivity(share);
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Reached only after the share case breaks; unhandled items return the superclass result
		// above.
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	// Opens the link in the configured target app if it can handle it, otherwise falls back to the web link.
	public void openLink(Context context, String link) {
	    boolean installed = false;
	    // For link "x" the URI is uriPrefix + "x"; the same link is appended to webPrefix in the
	    // fallback.
	    Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(uriPrefix + link));
	    PackageManager manager = context.getPackageManager();
	    // Lists every activity that can handle the VIEW intent, not just those from targetPackage.
	    List<ResolveInfo> lst = manager.queryIntentActivities(i, 0);
	    for (ResolveInfo ri : lst) {

	        // Only the first resolving activity from targetPackage is launched; the loop breaks
	        // after it.
	        if (ri.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
	            installed = true;

	            ActivityInfo ai = ri.activityInfo;
	            ComponentName cn = new ComponentName(ai.applicationInfo.packageName, ai.name);
	            // NEW_TASK is needed because context may be any Context, and the other flags reuse
	            // or clear an existing task of the target app.
	            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            // Setting the component skips the chooser and sends the intent straight to the
	            // matched activity.
	            i.setComponent(cn);
	            context.startActivity(i);
	            break;
	        }
	    }
	    // Also covers an empty resolve list, when no app at all handles the URI.
	    if (installed == false) {
	        Intent sendIntent = new Intent(Intent.ACTION_VIEW,
	                Uri.parse(webPrefix + link));
	        context.startActivity(sendIntent);
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Passes every result straight to AdManager.onActivityResult; super is not called.
		AdManager.onActivityResult(requestCode, resultCode, data);
	}
}
