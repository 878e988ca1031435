/*
 * Reads the SDK's settings from assets/GMConfig.xml, parsing it once on first need and keeping the
 * root element for all later lookups. A single instance holds the context given on the first
 * getInstance call. Most getters read one attribute of the gameinfo or sdkinfo element and cache
 * it, and the URL getters append fixed paths to the base address chosen by getGssUrl. Third-party
 * parameters are loaded once into a map and module class names are listed for the caller. The
 * channel id comes not from the XML but from the name of a marker entry in the installed APK's
 * META-INF folder.
 */
package com.gm88.gmcore;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 配置信息管理器
 *
 */
public class SDKConfigManager {

    private static final String TAG = SDKConfigManager.class.getName();

    // 网站-外网
    private static final String GSS_URL_RELEASE = "https://m.sdk-vendor.example/";

    // 测试 网站
    private static final String GSS_URL_DEBUG = "https://demo.sdk-vendor.example/";

    /**
     * Asset file opened by getRootElement.
     */
    private static final String CONFIG_NAME = "GMConfig.xml";

    private static final String NODE_MILISDKINFO = "sdkinfo";

    private static final String NODE_MODULES = "modules";

    private static final String NODE_MODULE = "module";

    private static final String NODE_GAME = "gameinfo";

    private static final String NODE_THIRD_INFO = "thirdInfo";

    private static final String NODE_THRID_PARAM = "param";

    private static final String MODULE_CLASS = "class";

    private static final String ATTRS_MILI_VERSION_CODE = "versionCode";

    private static final String ATTRS_MILI_VERSION_NAME = "versionName";

    private static final String ATTRS_GAME_APP_ID = "gssAppId";

    private static final String ATTRS_GAME_APP_KEY = "gssAppKey";

    private static final String ATTRS_GAME_CHANNEL_ID = "gssBid";

    private static final String ATTRS_GAME_URL = "gssUrl";

    private static final String ATTRS_APP_MODE = "appMode";
    // 服务器列表地址
    private static final String ATTRS_GAME_SERVERLIST_URL = "gssServerListUrl";

    private static final String THIRD_SDK_ID = "third_sdk_id";

    private static final String TAG_CHANNEL = "channel_";
    // aligame
    private static final String ALIGAMEID = "aligameid";
    private static final String ALIGAMEORIENTATION = "aligameorientation";
    // BILI
    private static final String BILI_MERCHAN_ID = "merchantid";
    private static final String BILI_APP_ID = "biliappid";
    private static final String BILI_SERVER_ID = "biliserverid";
    private static final String BILI_APP_KEY = "biliappkey";

    private String mAliGameId;
    private String mAliGameOrientation;
    private Context mContext;

    /**
     * Shared instance, created on the first getInstance call and never replaced.
     */
    private static SDKConfigManager mInstance;

    /**
     * Parsed document root; it stays null while the XML is missing or unparsable, so every lookup
     * retries the parse.
     */
    private Element mRootElement;
    // SDK的版本CODE
    private String mMiliSdkVersionCode;
    // SDK的版本名称
    private String mMiliSdkVersionName;
    // SDK的渠道ID
    private String mChannelId;
    // 分配给应用的AppId
    private String mAppId;
    // 分配给应用的AppKey
    private String mAppKey;
    // 三方SDK id
    private String mThirdSdkId;
    // 各个模块的地址
    private String mGssUrl;
    // 服务器列表
    private String mServerListUrl;

    /**
     * Name-to-value pairs from the first thirdInfo element's param children; built on first use
     * and never rebuilt.
     */
    private Map<String, String> mThirdInfoMap;

    public String getmAliGameOrientation() {
        // Like the other cached getters, an empty or missing attribute is not remembered, so the
        // XML is queried again on each call until a value is found.
        if (UCommUtil.isStrEmpty(mAliGameOrientation)) {
            mAliGameOrientation = getValue(NODE_GAME, ALIGAMEORIENTATION);

        }
        return mAliGameOrientation;
    }

    public String getmAliGameId() {
        if (UCommUtil.isStrEmpty(mAliGameId)) {
            mAliGameId = getValue(NODE_GAME, ALIGAMEID);

        }
        return mAliGameId;
    }


    private String mBILIMerchanId;
    private String mBILIAppId;
    private String mBILIServerId;
    private String mBILIAppKey;

    /**
     * Nothing is parsed here; the XML is read lazily by the first lookup.
     */
    private SDKConfigManager(Context context) {
        mContext = context;
        mRootElement = null;
    }


    public static SDKConfigManager getInstance(Context context) {
        if (mInstance == null) {
            // Only the first call's context is kept; later arguments, null included, are ignored.
            mInstance = new SDKConfigManager(context);
        }
        return mInstance;
    }

    /**
     * 打包渠道
     *
     * @return
     */
    public String getChannelId() {
        if (UCommUtil.isStrEmpty(mChannelId)) {
            // Read from the APK rather than the XML; the "-1" fallback is not empty, so a missing
            // marker is cached as well.
            mChannelId = getBindInfoFromApk(mContext,TAG_CHANNEL);
        }
        return mChannelId;
    }

    /**
     * 应用的appid
     *
     * @return
     */
    public String getAppId() {
        if (UCommUtil.isStrEmpty(mAppId)) {
            mAppId = getValue(NODE_GAME, ATTRS_GAME_APP_ID);
        }
        return mAppId;
    }

    /**
     * 三方sdk Id
     * @return
     */
    public String getThirdSdkId(){
        if(UCommUtil.isStrEmpty(mThirdSdkId)){
            mThirdSdkId = getValue(NODE_GAME,THIRD_SDK_ID);
        }
        return mThirdSdkId;
    }

    /**
     * 应用的appkey
     *
     * @return
     */
    public String getAppKey() {
        if (UCommUtil.isStrEmpty(mAppKey)) {
            mAppKey = getValue(NODE_GAME, ATTRS_GAME_APP_KEY);
        }
        return mAppKey;
    }

    public String getBILIMerchantId() {
        if (UCommUtil.isStrEmpty(mBILIMerchanId)) {
            mBILIMerchanId = getValue(NODE_GAME, BILI_MERCHAN_ID);
        }

        return mBILIMerchanId;
    }

    public String getBILIAppId() {
        if (UCommUtil.isStrEmpty(mBILIAppId)) {
            mBILIAppId = getValue(NODE_GAME, BILI_APP_ID);
        }
        return mBILIAppId;
    }

    public String getBILIServerId() {
        if (UCommUtil.isStrEmpty(mBILIServerId)) {
            mBILIServerId = getValue(NODE_GAME, BILI_SERVER_ID);
        }
        return mBILIServerId;
    }

    public String getBILIAppKey() {
        if (UCommUtil.isStrEmpty(mBILIAppKey)) {
            mBILIAppKey = getValue(NODE_GAME, BILI_APP_KEY);
        }
        return mBILIAppKey;
    }



    /**
     * 根据appMode获取配置的地址
     *
     * @return
     */
    public String getGssUrl() {
        if (UCommUtil.isStrEmpty(mGssUrl)) {
            // An explicit gssUrl attribute wins over appMode.
            mGssUrl = getValue(NODE_GAME, ATTRS_GAME_URL);
        }
        if (UCommUtil.isStrEmpty(mGssUrl)) {
            // appMode is compared case-insensitively, e.g. Release selects the release address,
            // while any other value or a missing attribute (an empty string) selects the debug
            // one.
            String appMode = getValue(NODE_GAME, ATTRS_APP_MODE);
            if (appMode.toUpperCase().equals("release".toUpperCase())) {
                mGssUrl = GSS_URL_RELEASE;
            } else {
                mGssUrl = GSS_URL_DEBUG;
            }
        }
        return mGssUrl;
    }


    public String getServerListUrl() {
        // This one caches on null only, and getValue never returns null, so even an empty result
        // is kept after the first call.
        if (mServerListUrl == null) {
            mServerListUrl = getValue(NODE_GAME, ATTRS_GAME_SERVERLIST_URL);
        }
        return mServerListUrl;
    }

    /**
     * 获取Api地址，返回时多拼接一个“api/”字符串
     *
     * @return
     */
    public String getApiUrl() {
        // These URL helpers all build on getGssUrl, so they follow its release or debug choice.
        return getGssUrl() + "api/";
    }

    /**
     * 获取创建订单的URL
     * @return
     */
    public String getCreatOrderApiUrl() {
        return getGssUrl() + "api/index.php";
    }
    /**
     * 获取下单路径
     * @return
     */
    public String getOrderUrl() {
        return getGssUrl() + "/gss/order/generate";
    }

    /**
     * 埋点路径
     * @return
     */
    public String getSpotUrl() {
        return getGssUrl() + "/gss/spot";
    }

    /**
     * 登录校验路径
     * @return
     */
    public String getLoginCheckUrl() {
        return getGssUrl() + "/gss/verify";
    }


    /**
     * 获取SDK版本号
     *
     * @return
     */
    public String getMiliSdkVersionCode() {
        if (UCommUtil.isStrEmpty(mMiliSdkVersionCode)) {
            mMiliSdkVersionCode = getValue(NODE_MILISDKINFO, ATTRS_MILI_VERSION_CODE);
        }
        return mMiliSdkVersionCode;
    }

    /**
     * 获取SDK版本名称
     *
     * @return
     */
    public String getMiliSdkVersionName() {
        if (UCommUtil.isStrEmpty(mMiliSdkVersionName)) {
            mMiliSdkVersionName = getValue(NODE_MILISDKINFO, ATTRS_MILI_VERSION_NAME);
        }
        return mMiliSdkVersionName;
    }

    /**
     * item根据游戏方定义的道具名称，获取道具在渠道内的ID
     *
     * @param
     * @return
     */
    public String getWaresId(String productId) {

        // Both lists must exist as thirdInfo params; an unknown key gives null and ends the lookup
        // with an empty id.
        if (getThirdInfoByKey("gameProductList") == null || getThirdInfoByKey("ThirdProductList") == null) {
            SDKLog.w(TAG, "get wresid empty...");
            return "";
        }
        // The lists are parallel and split on '|': with gameProductList a|b and ThirdProductList
        // x|y, productId b matches index 1 and returns y.
        String[] gameArray = getThirdInfoByKey("gameProductList").split("\\|");//将字符串以|分割存储到game[i]中
        String[] thirdArray = getThirdInfoByKey("ThirdProductList").split("\\|");
        for (int i = 0; i < gameArray.length; i++) {
            if (productId.equals(gameArray[i])) {
                return thirdArray[i];
            }
        }

        SDKLog.w(TAG, "get wresid empty...");
        return "";
    }

    /**
     * 通过指定的关键字，获取渠道定义的关键值，如：支付商生产的APP_ID、APP_KEY等
     * 节点不存在时返回空字符串，未定义的关键字返回null
     *
     * @param key
     * @return
     */
    public String getThirdInfoByKey(String key) {

        // When the config or the thirdInfo element is missing, an empty string is returned and the
        // map stays null, so the next call tries again.
        if (mThirdInfoMap == null) {

            if (mRootElement == null) {
                getRootElement();
            }
            if (mRootElement == null) {
                return "";
            }

            NodeList nodes = mRootElement.getElementsByTagName(NODE_THIRD_INFO);
            if (nodes == null || nodes.getLength() <= 0) {
                SDKLog.w(TAG, "node is not exits, note name:" + NODE_THIRD_INFO);
                return "";
            }

            mThirdInfoMap = new HashMap<String, String>();
            // Only the first thirdInfo element is read; each param needs both name and value
            // attributes, and a repeated name keeps the later value.
            NodeList infoNodes = nodes.item(0).getChildNodes();
            for (int i = 0; i < infoNodes.getLength(); i++) {
                Node node = infoNodes.item(i);
                if (node.getNodeName().equals(NODE_THRID_PARAM)) {
                    NamedNodeMap map = node.getAttributes();
                    mThirdInfoMap.put(map.getNamedItem("name").getNodeValue(), map.getNamedItem("value").getNodeValue());
                }
            }
        }

        // A key absent from the map yields null, unlike the empty string for a missing element.
        return mThirdInfoMap.get(key);
    }


    /**
     * 获取xml里的属性值。
     *
     * @param nodeName
     * @param attrsName
     * @return 如果找不到则返回空字符串
     */
    public String getValue(String nodeName, String attrsName) {

        if (mRootElement == null) {
            getRootElement();
        }
        if (mRootElement == null) {
            return "";
        }

        // The tag is searched through the whole tree, so the first matching element in document
        // order supplies the attribute.
        NodeList nodes = mRootElement.getElementsByTagName(nodeName);
        if (nodes == null || nodes.getLength() <= 0) {
            SDKLog.w(TAG, "node is not exits, note name:" + nodeName);
            return "";
        }
        NamedNodeMap map = nodes.item(0).getAttributes();
        Node node = map.getNamedItem(attrsName);
        if (node != null)
            return node.getNodeValue();
        else {
            return "";
        }
    }

    /**
     * Returns null when the config cannot be read, an empty list when there is no modules element,
     * and otherwise each module's class attribute in document order.
     */
    public List<String> readMiliModels() {

        if (mRootElement == null) {
            getRootElement();
        }
        if (mRootElement == null) {
            return null;
        }

        List<String> list = new ArrayList<String>();
        NodeList nodes = mRootElement.getElementsByTagName(NODE_MODULES);
        if (nodes == null || nodes.getLength() <= 0) {
            SDKLog.w(TAG, "node is not exits, note name:" + NODE_MODULES);
            return list;
        }
        NodeList moduleNodes = nodes.item(0).getChildNodes();
        for (int i = 0; i < moduleNodes.getLength(); i++) {
            Node node = moduleNodes.item(i);
            // Text nodes and other children are skipped; every module element needs a class
            // attribute.
            if (node.getNodeName().equals(NODE_MODULE)) {
                list.add(node.getAttributes().getNamedItem(MODULE_CLASS).getNodeValue());
            }
        }

        return list;
    }

    /**
     * Opens the asset, parses it with the standard DOM parser and stores the root; I/O and parse
     * errors are only logged, leaving mRootElement null.
     */
    private void getRootElement() {

        InputStream inputStream = null;
        try {
            inputStream = mContext.getAssets().open(CONFIG_NAME);
            DocumentBuilder builder = null;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                builder = factory.newDocumentBuilder();
            } catch (ParserConfigurationException e) {
                SDKLog.e(TAG, "readConfigXml factory创建失败", e);
            }

            try {
                Document document = builder.parse(inputStream);
                mRootElement = document.getDocumentElement();

            } catch (SAXException e) {
                SDKLog.e(TAG, "解析xml失败", e);
            }

        } catch (IOException e) {
            SDKLog.e(TAG, "解析xml失败", e);
        } finally {
            // The stream is closed on every path, whether parsing succeeded or not.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    SDKLog.e(TAG, "关闭xml失败", e);
                }
            }
        }
    }

    // 取apk中第一个以 META-INF/tag 开头的条目名，返回最后一个'_'之后的部分，找不到返回"-1"
    private static String getBindInfoFromApk(Context context,String tag)
    {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        ZipFile zipfile = null;
        try {
            // The installed APK is opened as a zip and scanned in archive order, stopping at the
            // first matching entry.
            zipfile  = new ZipFile(sourceDir);
            for(Enumeration<?> entries = zipfile.entries();entries.hasMoreElements();){
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if(entryName.startsWith("META-INF/"+tag)){
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(zipfile != null){
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // ret still holds the initial literal only when nothing matched or the APK could not be
        // read; otherwise META-INF/channel_a_b, for example, gives b.
        if ("" == ret)
        {
            return "-1";
        } else
        {
            return ret.substring(ret.lastIndexOf("_") +1);
        }
    }
}
