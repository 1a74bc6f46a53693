/*
 * Gson type token wPlayer uses to parse the servers_s extra.
 */
package com.garsator.player.Activities;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

class ServerListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
