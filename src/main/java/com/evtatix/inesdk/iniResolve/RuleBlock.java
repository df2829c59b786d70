/*
 * Holds one section of a rule file: a title plus either key/value properties or raw lines, with
 * string constants naming directive keys, match types and actions. toString rebuilds the section
 * text as the title line followed by either every property as "key = value" or, only when there
 * are no properties, each raw line. pickRandomValue picks one property value by walking the key
 * iterator to a random index.
 */
package com.evtatix.inesdk.iniResolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class RuleBlock {
    /**
     * Keyed by name in a HashMap, so toString and pickRandomValue see the keys in no fixed order.
     */
    public Map<String, String> properties = new HashMap<String, String>();
    public String title;
	public List<String> lines = new ArrayList<String>();
	
	public final static String DNS_SERVER = "dns-server";
	public final static String BYPASS_TUN = "bypass-tun";	
	public final static String DOMAIN_TYPE = "DOMAIN";
	public final static String DOMAIN_SUFFIX_TYPE = "DOMAIN-SUFFIX";
	public final static String DOMAIN_KEYWORD_TYPE = "DOMAIN-KEYWORD";
	public final static String GEOIP_TYPE = "GEOIP";
	public final static String IP_CIDR_TYPE = "IP-CIDR";
	public final static String FINAL_TYPE = "FINAL";
	
	public final static String PROXY_TYPE = "PROXY";
	public final static String DIRECT_TYPE = "DIRECT";
	public final static String REJECT_TYPE = "REJECT";
	
	public RuleBlock(String title) {
		this.title = title;
	}
	
	public String getTitle(){
		return this.title;
	}

	// Returns the value of a randomly chosen key, or null when there are no properties
	public String pickRandomValue() {
        if (this.properties.size() > 0) {
			Random r = new Random();
			// nextInt(size) gives 0 to size-1, so with three properties an index of 2 returns the
			// value of the third key the iterator yields.
			int index = r.nextInt(this.properties.size());
			Iterator<String> keys = this.properties.keySet().iterator();
			int i = 0;
			while (keys.hasNext()) {
				String key = keys.next();
				if (index == i) {
					return this.properties.get(key);
				}
				i += 1;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		StringBuffer newSB = new StringBuffer();
		
		newSB.append(this.title);
		newSB.append("\n");
		// Properties win: when both collections hold entries, the raw lines are never written.
		if( this.properties != null && this.properties.size() > 0){
		Set<String> keys = this.properties.keySet();
		for(String key : keys){
			newSB.append(key + " = " + this.properties.get(key));
			newSB.append("\n");
		}
		}else if(this.lines != null && this.lines.size() > 0){
			for(String str : this.lines){
				newSB.append(str);
				newSB.append("\n");
			}
		}
		return newSB.toString();
	}
}
