/*
 * Reads, rewrites and writes an encrypted proxy configuration laid out like an INI file.
 * readProxyFile decrypts the first line of the stored file, and parseIni turns that text into an
 * IniDocument. parseProxyInfo, applyRules, addRules and setRules then read or replace its [Rule]
 * lines. The instance methods serialize the sections, encrypt the text and pass it to writeFile.
 * buildRuleText and parseRuleSection build or filter [Rule] lines from a map or from raw text,
 * allowing only the PROXY, DIRECT and REJECT actions.
 */
package com.evtatix.inesdk.iniResolve;

import android.content.Context;
import android.content.res.AssetManager;

import com.evtatix.inesdk.sdkEntity.ModuleFields;
import com.evtatix.inesdk.sdkEntity.ProxyServerInfo;
import com.evtatix.inesdk.utils.AppPaths;
import com.evtatix.inesdk.utils.InesUtils;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.PrefKeys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RuleFileStore {

	private static String logTag = "IniUtil";

	/**
	 * 解析获取ini文本
	 *
	 * @return Ini 数据
	 */
	public static IniDocument parseIni(String ini) {
		// Returns null for null or empty input and for any exception while reading; otherwise it
		// returns a document, possibly with no sections.
		try {

			IniDocument rule = null;

			if (null != ini && ini.length() > 0) {
				StringReader reader = new StringReader(ini);
				BufferedReader bufferedReader = new BufferedReader(reader);

				rule = new IniDocument();
				RuleBlock currentSec = null;

				String line;
				// Headers are matched on the trimmed line, and the whole match, brackets included,
				// becomes the section key; lines before the first header are dropped because
				// currentSec is still null.
				Pattern pattern = Pattern.compile("^\\[.*\\]$");
				while ((line = bufferedReader.readLine()) != null) {
					Matcher matcher = pattern.matcher(line.trim());
					if (matcher.find()) {
						String secName = matcher.group();
						// 创建节
						currentSec = new RuleBlock(secName);
						// A repeated header makes a new block that replaces the earlier one in the
						// map, so only the last occurrence survives.
						rule.putSection(secName, currentSec);
						continue;
					}
					if (null != currentSec) {

						String trimLine = line.trim();

						if (trimLine.startsWith("#")) {
							continue;
						}

						if (trimLine.length() <= 0) {
							continue;
						}

						// 如果是 URL 重写部分
						if (IniDocument.SECTION_URL_REWRITE.equals(currentSec.getTitle())) {
							// URL Rewrite lines are kept as written even when they contain '=', so
							// this check must stay ahead of the property split.
							currentSec.lines.add(trimLine);
							continue;
						}

						// 参数类
						if (trimLine.contains("=")) {
							// Splits at the first '=' only, so "key = a=b" stores key "key" with
							// value "a=b".
							String[] pair = trimLine.split("=", 2);
							currentSec.properties.put(pair[0].trim(), pair[1].trim());
							continue;
						}

						// 规则类:  去掉 FINAL 规则中的空格
						if (trimLine.startsWith("FINAL")) {
							// Removes every space in FINAL lines, so "FINAL, PROXY" becomes
							// "FINAL,PROXY", the exact form that setFinalRule removes.
							trimLine = trimLine.replace(" ", "");
						}
						currentSec.lines.add(trimLine);
					}
				}
				bufferedReader.close();
			}
			return rule;
		} catch (Exception e) {
			Logger.logInfo(logTag, e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Loads the stored config and replaces its [Rule] lines with the given list. A missing or
	 * unreadable file gives a document holding only a [Rule] section, and a parsed document with
	 * no [Rule] section is returned without the rules.
	 */
	public static IniDocument applyRules(List<String> rules) {
		String config = readProxyFile(AppPaths.APP_DATA_DIR, PrefKeys.CONFIG_FILE_NAME);
		IniDocument document = parseIni(config);
		if (document == null) {
			document = new IniDocument();
			RuleBlock ruleArea = new RuleBlock(IniDocument.SECTION_RULE);
			document.putSection(IniDocument.SECTION_RULE, ruleArea);
		}
		Set<String> keys = document.sections.keySet();
		for (String key : keys) {
			if (key.equals(IniDocument.SECTION_RULE)) {
				RuleBlock ruleBlock = document.sections.get(key);
				// The caller's list object itself becomes the block's lines, so later changes to
				// that list show up in the document.
				ruleBlock.lines = rules;
				break;
			}
		}
		return document;
	}

	public static ProxyServerInfo parseProxyInfo(Context context, IniDocument rule) {
		ProxyServerInfo proxyServerInfo = null;

		if (rule != null) {
			try {
				RuleBlock ruleBlock = rule.getSection(IniDocument.SECTION_PROXY);
				if (ruleBlock != null) {
					String proxyLine = ruleBlock.pickRandomValue();
					if (proxyLine != null) {
						// If pickRandomValue gave a line, it is read as comma-separated category,
						// address, port, password and encryption method; for example "x, host,
						// 443, pw, AES" gives method "aes".
						String[] sel = proxyLine.split(",");
						proxyServerInfo = new ProxyServerInfo();
						proxyServerInfo.setCategory(sel[0].trim());
						proxyServerInfo.setAddress(sel[1].trim());
						proxyServerInfo.setPort(sel[2].trim());
						// A line with fewer than five fields throws after proxyServerInfo was
						// created, so the catch logs it and the partly filled object is still
						// returned.
						proxyServerInfo.setPassword(sel[3].trim());
						proxyServerInfo.setEncMethod(sel[4].trim().toLowerCase());
						// The DNS and route values come from [General] properties and stay unset
						// when that section is missing.
						RuleBlock general = rule.getSection(IniDocument.SECTION_GENERAL);
						if (general != null) {
							proxyServerInfo.setDns(general.properties.get(RuleBlock.DNS_SERVER));
							proxyServerInfo.setRouteAdd(general.properties.get(RuleBlock.BYPASS_TUN));
						}
					}
				}
			} catch (Exception e) {
				Logger.logInfo(logTag, e.toString());
				e.printStackTrace();
			}
		}
		return proxyServerInfo;
	}

	public static String readAssetConfig(Context context) {

		AssetManager manager = context.getAssets();
		StringBuffer sb = new StringBuffer();
		try {
			// Opens config.txt from the app's assets; any failure, including a missing file,
			// returns null.
			InputStream inputStream = manager.open("config.txt");
			InputStreamReader isr = new InputStreamReader(inputStream);
			BufferedReader reader = new BufferedReader(isr);
			String tmp;
			while ((tmp = reader.readLine()) != null) {
				// readLine strips line endings, so each line gets a newline back, and a non-empty
				// result always ends with one.
				sb.append(tmp).append("\n");
			}
		} catch (Exception e) {
			Logger.logError(logTag, "getAssets() exception !");
			e.printStackTrace();
			return null;
		}
		return sb.toString();

	}

	public static String readProxyFile(String filePath, String fileName) {

		String proxy = null;

		try {
			Logger.logInfo(logTag, "getProxy path=" + filePath + "fileName");

			// The path is a plain concatenation, so filePath must already end with a separator.
			File file = new File(filePath + fileName);
			// When the file is missing, only its immediate parent directory is created and null is
			// returned; mkdir does not create missing ancestors.
			if (!file.exists()) {
				File dir = file.getParentFile();
				dir.mkdir();
			} else {
				FileInputStream fis = new FileInputStream(file);
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader bufferedReader = new BufferedReader(isr);
				// Only the first line is read, so the stored content must be a single line of
				// encrypted text.
				String encProxyInfo = bufferedReader.readLine();

				fis.close();
				isr.close();
				bufferedReader.close();

				// Exceptions from reading or decrypting are logged here and null is returned.
				proxy = InesUtils.decrypt(encProxyInfo, true);
			}

		} catch (Exception e) {
			Logger.logError(logTag, "readConfigFile" + e.toString());
		}

		return proxy;
	}

	public static String buildRuleText(Map<String, String> ruleMap, ModuleFields moduleFields) {
		// Returns null for a null or empty map; otherwise it returns the rendered [Rule] block.
		if (null == ruleMap || ruleMap.size() <= 0) {
			// 处理异常
			return null;
		} else {
			RuleBlock ruleBlock = new RuleBlock(IniDocument.SECTION_RULE);
			for (String key : ruleMap.keySet()) {
				String value = ruleMap.get(key);

				// 如果域名应该直连，但是用户关闭了直连开关，那么不处理该域名
				// 如果域名应该使用代理，但是用户关闭了代理开关，那么不处理该域名
				// 如果域名应该被拒绝，但是用户关闭了拒绝开关，那么不处理该域名
				if (value.equals("PROXY") || value.equals("DIRECT") || value.equals("REJECT")) {

					// A module switch set to 0 drops every entry with that action; values other
					// than the three actions were already dropped above.
					if (moduleFields.getIneRuleDirect() == 0 && value.equals("DIRECT")) {
						continue;
					}

					if (moduleFields.getIneRuleProxy() == 0 && value.equals("PROXY")) {
						continue;
					}

					if (moduleFields.getIneRuleReject() == 0 && value.equals("REJECT")) {
						continue;
					}

				} else {
					// 规则的取值只允许三种
					continue;
				}

				// 匹配 IP 地址正则

				final String IPADDRESS_PATTERN = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";

				if (key.matches(IPADDRESS_PATTERN)) {
					ruleBlock.lines.add("IP-CIDR," + key + "," + value);
				} else if (key.equals("FINAL")) {
					ruleBlock.lines.add(key + "," + value);
				} else {
					ruleBlock.lines.add("DOMAIN," + key + "," + value);
				}
			}
			// The block is rendered even when every entry was skipped.
			return ruleBlock.toString();
		}
	}


	public static void writeFile(String message, String filePath, String fileName) {

		Logger.logInfo(logTag, "save path=" + filePath);

		// A null or empty message writes nothing and leaves any existing file untouched.
		if (null == message || message.length() <= 0) {
			return;
		}

		try {
			File file = new File(filePath + fileName);
			if (!file.exists()) {
				File dir = file.getParentFile();
				dir.mkdir();
			}

			// Opening without append truncates the file, so each call replaces the whole content.
			FileOutputStream fos = new FileOutputStream(file);

			// getBytes uses the platform default charset.
			fos.write(message.getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解析获取ini[Rule]文本，只允许 DOMAIN、DOMAIN-SUFFIX、DOMAIN-KEYWORD、IP-CIDR、GEOIP、FINAL
	 *
	 * @return [Rule] 节，没有有效规则时返回 null
	 */

	public static RuleBlock parseRuleSection(String text) {

		// Returns null for null text, on any read error, or when no valid line was kept.
		try {
			StringReader reader = new StringReader(text);
			BufferedReader bufferedReader = new BufferedReader(reader);
			IniDocument rule = new IniDocument();
			Pattern pattern = Pattern.compile("^\\[.*\\]$");
			// Only the first valid FINAL line is kept; later ones are ignored.
			boolean canAddFinal = true;
			String line;
			RuleBlock ruleBlockFinal = null;
			while ((line = bufferedReader.readLine()) != null) {
				Matcher matcher = pattern.matcher(line.trim());
				if (matcher.find()) {
					String secName = matcher.group();
					if (IniDocument.SECTION_RULE.equals(secName)) {
						ruleBlockFinal = new RuleBlock(secName);
						rule.putSection(secName, ruleBlockFinal);
					}
					continue;
				}
				if (null != ruleBlockFinal) {

					String trimLine = line.trim();

					// 跳过空行和注释行
					if (trimLine.startsWith("#")) {
						continue;
					}
					if (trimLine.length() <= 0) {
						continue;
					}
					// Splitting on every comma means only lines with exactly three or two fields
					// are considered; a line with an extra field is dropped.
					String[] pair = trimLine.split(",");

					// 正常的规则
					if (pair.length == 3) {
						// Three-field lines are kept as written when the type is one of the five
						// matchers and the third field is an allowed action, for example
						// "DOMAIN-SUFFIX,example.com,PROXY".
						String type = pair[0].trim();
						if (type.equals("DOMAIN") || type.equals("DOMAIN-SUFFIX") || type.equals("DOMAIN-KEYWORD") || type.equals("IP-CIDR") || type.equals("GEOIP")) {
							String action = pair[2].trim();
							if (action.equals("PROXY") || action.equals("DIRECT") || action.equals("REJECT")) {
								ruleBlockFinal.lines.add(trimLine);
							}
						}
						continue;
					}

					// FINAL 规则
					if (pair.length == 2 && canAddFinal) {
						// A FINAL line is stored in normalized form, so "FINAL , DIRECT" becomes
						// "FINAL,DIRECT".
						String type = pair[0].trim();
						if (type.equals("FINAL")) {
							String action = pair[1].trim();
							if (action.equals("PROXY") || action.equals("DIRECT") || action.equals("REJECT")) {
								ruleBlockFinal.lines.add(type + "," + action);
								canAddFinal = false;
							}
						}
						continue;
					}
				}
			}
			bufferedReader.close();

			if (ruleBlockFinal != null && null != ruleBlockFinal.lines && ruleBlockFinal.lines.size() > 0) {
				return ruleBlockFinal;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 从文件中读取已有的[Rule]规则，然后把新增规则添加进去
	 */
	public void addRules(List<String> ruleList, String filePath, String fileName) {
		// A missing or unreadable file gives null here, which parseIni also turns into null.
		String proxyInfo = readProxyFile(filePath, fileName);

		IniDocument iniDocument = parseIni(proxyInfo);
		// A missing or unparsable file starts a document holding only an empty [Rule] section.
		if (iniDocument == null) {
			iniDocument = new IniDocument();
			iniDocument.putSection(IniDocument.SECTION_RULE, new RuleBlock(IniDocument.SECTION_RULE));
		}

		RuleBlock ruleBlock = iniDocument.getSection(IniDocument.SECTION_RULE);

		// If the parsed file has no [Rule] section, the new rules are dropped, yet the file is
		// still rewritten below.
		if (ruleBlock != null) {
			ruleBlock.lines.addAll(ruleList);
		}

		StringBuffer sb = new StringBuffer();

		// Sections are written in the HashMap's key order, not the fixed order that
		// IniDocument.toString uses.
		for (String title : iniDocument.sections.keySet()) {
			RuleBlock block = iniDocument.sections.get(title);
			sb.append(block.toString());
		}

		// The whole text is encrypted before writing; readProxyFile later reads it back by
		// decrypting only the first line.
		writeFile(InesUtils.encrypt(sb.toString(), true), filePath, fileName);
	}


	/**
	 * 从文件中读取已有的[Rule]规则，用请求返回的覆盖文件中的
	 */
	public void setRules(List<String> ruleList, String filePath, String fileName) {
		String proxyInfo = readProxyFile(filePath, fileName);

		IniDocument iniDocument = parseIni(proxyInfo);
		if (iniDocument == null) {
			iniDocument = new IniDocument();
			iniDocument.putSection(IniDocument.SECTION_RULE, new RuleBlock(IniDocument.SECTION_RULE));
		}

		RuleBlock ruleBlock = iniDocument.getSection(IniDocument.SECTION_RULE);

		if (ruleBlock != null) {
			// Replaces rather than appends: the caller's list becomes the [Rule] lines, and an
			// empty list leaves the section with no rules.
			ruleBlock.lines = ruleList;
		}

		StringBuffer sb = new StringBuffer();

		for (String title : iniDocument.sections.keySet()) {
			RuleBlock block = iniDocument.sections.get(title);
			sb.append(block.toString());
		}

		writeFile(InesUtils.encrypt(sb.toString(), true), filePath, fileName);
	}
}
