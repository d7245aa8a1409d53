/*
 * An empty subclass that adds nothing to UnityPlayerNativeActivity.
 */
package com.pellarex.magicbooks;

import com.unity3d.player.UnityPlayerNativeActivity;

public class UnityPlayerActivity extends UnityPlayerNativeActivity
{
    
}
