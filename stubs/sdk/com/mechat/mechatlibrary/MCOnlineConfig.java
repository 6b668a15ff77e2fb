package com.mechat.mechatlibrary;

/**
 * Stand-in for the Mechat SDK's conversation settings; the app keeps the defaults.
 */
public class MCOnlineConfig {
}
