/*
 * Holds two shared collections that start empty: an ordered list of progression milestones and a
 * set of boss ids, which drops duplicates and keeps no order.
 */
package com.user.rlcraftmod.client;

import com.user.rlcraftmod.ProgressionMilestone;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventConfigClient {
    public static final List<ProgressionMilestone> progressionMilestones = new ArrayList<>();
    public static final Set<String> bossIds = new HashSet<>();
}
