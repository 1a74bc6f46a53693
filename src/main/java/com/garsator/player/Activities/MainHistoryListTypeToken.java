package com.garsator.player.Activities;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.TypeHolder;

/**
 * Gson type for the history copy of the saved list.
 */
class MainHistoryListTypeToken extends TypeHolder<ArrayList<HashMap<String, Object>>> {}
