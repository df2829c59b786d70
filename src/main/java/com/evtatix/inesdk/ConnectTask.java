/*
 * Builds the tunnel settings off the main thread, then starts the VPN on the main thread.
 * doInBackground puts a Config into owner.config. In mode 1 it may push the saved rule file, or a
 * lone FINAL,DIRECT rule, to the native side, and it takes DNS and routes from the file's general
 * section. In mode 2 it first checks the saved module settings and can refuse. onPostExecute acts
 * only on a true result: it prepares the owner, then either launches StartVPN to ask for consent
 * or asks the owner to start the service at once.
 */
package com.evtatix.inesdk;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.AsyncTask;

import com.evtatix.inesdk.aidl.Config;
import com.evtatix.inesdk.iniResolve.IniDocument;
import com.evtatix.inesdk.iniResolve.RuleBlock;
import com.evtatix.inesdk.iniResolve.RuleFileStore;
import com.evtatix.inesdk.sdkEntity.ConnectParam;
import com.evtatix.inesdk.sdkEntity.ModuleFields;
import com.evtatix.inesdk.sdkEntity.Params;
import com.evtatix.inesdk.utils.AppPaths;
import com.evtatix.inesdk.utils.InesUtils;
import com.evtatix.inesdk.utils.JsonUtils;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.PrefKeys;
import com.evtatix.inesdk.utils.PrefsHelper;
import com.evtatix.inesdk.utils.ProxyModes;
import com.evtatix.inesdk.utils.ServiceStates;

import java.util.ArrayList;
import java.util.List;

class ConnectTask extends AsyncTask<Params, Void, Boolean> {

    /**
     * Shared with the controller: the task writes owner.config and owner.paramMap and calls its
     * prepare and start methods.
     */
    final INEControler owner;
    private final Context context;
    private final int mode;
    private final ConnectParam param;
    private final String serverName;

    ConnectTask(INEControler owner, Context context, int mode, ConnectParam connectParam, String serverHostName) {
        this.owner = owner;
        this.context = context;
        this.mode = mode;
        this.param = connectParam;
        this.serverName = serverHostName;
    }

    @Override
    protected Boolean doInBackground(Params... params) {
        InesUtils.reportDeviceInfo(this.context);
        // Mode 1 reads the cipher settings from params[0], so execute must be given at least one
        // Params here. Any mode other than 1 or 2 builds no Config and still returns true.
        if (this.mode == 1) {
            String config = RuleFileStore.readProxyFile(AppPaths.APP_DATA_DIR, PrefKeys.CONFIG_FILE_NAME);
            // Rules are pushed only when the owner allows it. An absent or empty file is replaced
            // by a single FINAL,DIRECT rule, so the native side still receives a rule set.
            if (this.owner.sendRuleEnabled) {
                if (config == null || config.length() <= 0) {
                    List<String> rules = new ArrayList<String>();
                    rules.add("FINAL,DIRECT");
                    IniDocument ruleSet = RuleFileStore.applyRules(rules);
                    String string = ruleSet.toString();
                    Logger.logInfo(INEControler.TAG, "string=" + string);
                    INE.getInstance().sendrule(ruleSet.toString(),AppPaths.APP_DATA_DIR);
                } else {
                    INE.getInstance().sendrule(config,AppPaths.APP_DATA_DIR);
                }
            }
            // Each default stays unless the file's default section sets its key.
            String dns = "8.8.8.8,8.8.4.4";
            String route = "0.0.0.0/0,192.168.0.0/16, 10.0.0.0/8";
            IniDocument parsed = RuleFileStore.parseIni(config);
            if (!(parsed == null || parsed.getSection(IniDocument.SECTION_GENERAL) == null)) {
                RuleBlock block = parsed.getSection(IniDocument.SECTION_GENERAL);
                if (block.properties.containsKey(RuleBlock.BYPASS_TUN)) {
                    route = block.properties.get(RuleBlock.BYPASS_TUN);
                }
                if (block.properties.containsKey(RuleBlock.DNS_SERVER)) {
                    dns = block.properties.get(RuleBlock.DNS_SERVER);
                }
            }
            this.owner.paramMap.put("ConnectParam", JsonUtils.toJson(this.param));
            // Mode 1 combines the server name, the param's IP and port, and the key and cipher
            // type passed to execute with the DNS and route values chosen above.
            this.owner.config = new Config(false, false, false, false,
                    false, this.serverName, this.param.getIp(), params[0].getEncryptKey(), params[0]
                    .getEncryptType(), "", dns, route, ProxyModes.MODE_ALL,
                    Integer.valueOf(this.param.getPort()),
                    1080, 0);
        } else if (this.mode == 2) {
            // Mode 2 reads module settings saved as JSON in preferences. A lock value of 0 ends
            // the task with false, so onPostExecute starts nothing. Empty settings or a null parse
            // result let it continue.
            String moduleConfig = PrefsHelper.getString(this.owner.appContext, PrefKeys.MODULE_CONFIG_KEY);
            if (moduleConfig != null && moduleConfig.length() > 0) {
                ModuleFields moduleFields = JsonUtils.fromJson(moduleConfig, ModuleFields.class);
                if (moduleFields != null && moduleFields.getIneWsLock() == 0) {
                    return false;
                }
            }
            // Mode 2 uses the param's auth key with a fixed AES-256-CFB cipher and the same
            // built-in DNS and route lists that mode 1 uses by default.
            this.owner.config = new Config(false, false, false, false,
                    false, this.serverName, this.param.getIp(), this.param.getAuthKey(), "AES-256-CFB", "", "8.8.8.8,8.8.4.4", "0.0.0.0/0,192.168.0.0/16, 10.0.0.0/8",
                    ProxyModes.MODE_ALL, Integer.valueOf(this.param.getPort()),
                    1080, 0);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (aBoolean) {
            this.owner.prepareConnect(this.context.getApplicationContext());
            this.owner.prepareService();
            // VpnService.prepare returns an Intent only while this app lacks VPN permission. In
            // that case StartVPN is launched to ask for it, and the service is not started here.
            Intent prepare = VpnService.prepare(this.context);
            if (prepare != null) {
                Intent intent = new Intent(this.context, StartVPN.class);
                // NEW_TASK is required because the context may not be an Activity.
                // EXCLUDE_FROM_RECENTS keeps the consent screen out of the recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                this.context.startActivity(intent);
                return;
            }
            // A null Intent means permission is already held, so the service start is requested
            // directly. The message is logged at error level even on this normal path.
            Logger.logError(INEControler.TAG, "intent == null");
            this.owner.serviceStart(ServiceStates.STARTING);
        }
    }
}
