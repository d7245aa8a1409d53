package com.pellarex.magicbooks;

/**
 * Adds no members of its own to the parent activity.
 */
public class UnityPlayerActivity extends UnityPlayerNativeActivity
{
    
}
