/*
 * A Unity native activity that keeps the app's Resources in a static field and ties the BaiduTTS
 * singleton's lifecycle to its own.
 */
package com.pellarex.magicbooks;

import android.content.res.Resources;
import android.os.Bundle;

import com.galbevan.accountutils.BaiduTTS;

public class MainActivity extends com.unity3d.player.UnityPlayerNativeActivity
{
    
    public static Resources resourcesInstance;


    @Override
	protected void onCreate (Bundle bundle)
 	{
        super.onCreate (bundle);
        // Static, so other code can reach resources without an activity reference; each later
        // onCreate overwrites it.
        resourcesInstance = getResources();
		BaiduTTS.GetStaticBaidu().onCreate(this);
	}
    
    public BaiduTTS GetBaiduTTS()
    {
    	return BaiduTTS.GetStaticBaidu();
    }

    @Override
    protected void onDestroy ()
    {
    	// Releases the TTS singleton before the superclass tears the activity down.
    	BaiduTTS.GetStaticBaidu().onDestroy();
        super.onDestroy ();
    }
    
}
