/*
 * Holds a parsed proxy configuration as RuleBlock sections keyed by their full bracketed header,
 * such as [Rule]. RuleFileStore fills it while parsing, and setFinalRule rewrites the fallback
 * action. toString emits the five known sections in a fixed order.
 */
package com.evtatix.inesdk.iniResolve;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析 ini 内容获得的文档对象，按节保存
 * 
 */
public class IniDocument {

	public static String SECTION_PROXY_GROUP = "[Proxy Group]";

	public static String SECTION_GENERAL = "[General]";

	public static String SECTION_URL_REWRITE = "[URL Rewrite]";

	public static String SECTION_PROXY = "[Proxy]";

	public static String SECTION_RULE = "[Rule]";

	/**
	 * Keys include the brackets; calling putSection with an existing title replaces the earlier
	 * block.
	 */
	Map<String, RuleBlock> sections = new HashMap<String, RuleBlock>();

	public IniDocument() {

	}

	/**
	 * Returns null both for an unknown title and when no sections exist.
	 */
	public RuleBlock getSection(String title) {
		if(this.sections != null && this.sections.size() > 0) {
			return this.sections.get(title);
		}
		return null;
	}

	public void putSection(String title, RuleBlock block) {
		sections.put(title, block);
	}
	
	/**
	 * Only PROXY, DIRECT or REJECT are accepted; any other value returns false and changes
	 * nothing, and a null value throws.
	 */
	public boolean setFinalRule(String endRule) {
		if(endRule.equals("PROXY") ||
				endRule.equals("DIRECT") ||
				endRule.equals("REJECT")) {
			RuleBlock ruleSection = getSection(IniDocument.SECTION_RULE);
			if(ruleSection != null) {
				// 把原来的 FINAL 全部删除
				ruleSection.lines.remove("FINAL,PROXY");
				ruleSection.lines.remove("FINAL,DIRECT");
				ruleSection.lines.remove("FINAL,REJECT");
				// Each remove above drops at most one matching entry, then the new line is
				// appended at the end. For example, [DOMAIN,a.com,PROXY, FINAL,DIRECT] with PROXY
				// becomes [DOMAIN,a.com,PROXY, FINAL,PROXY].
				ruleSection.lines.add("FINAL," + endRule);
			} else {
				// 缺少[Rule]区域时自补
				RuleBlock fillSection = new RuleBlock(IniDocument.SECTION_RULE);
				fillSection.lines.add("FINAL," + endRule);
				putSection(IniDocument.SECTION_RULE, fillSection);
			}
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Sections whose titles are not among the five constants are left out of the text.
		StringBuffer sb = new StringBuffer();

		RuleBlock general = sections.get(SECTION_GENERAL);
		if(general != null) {
			sb.append(general.toString());
		}

		RuleBlock proxy = sections.get(SECTION_PROXY);
		if (proxy != null) {
			sb.append(proxy.toString());
		}

		RuleBlock proxyGroup = sections.get(SECTION_PROXY_GROUP);
		if (proxyGroup != null) {
			sb.append(proxyGroup.toString());
		}

		RuleBlock rule = sections.get(SECTION_RULE);
		if (rule != null) {
			sb.append(rule.toString());
		}
		
		RuleBlock urlRewrite = sections.get(SECTION_URL_REWRITE);
		if (urlRewrite != null) {
			sb.append(urlRewrite.toString());
		}
		
		return sb.toString();
	}
	
}
