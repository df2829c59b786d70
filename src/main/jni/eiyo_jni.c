/*
 * The app's native library (wifiin-eiyo-jni-android) for com.calvevel.eiyo.jni.JNI.
 *
 * - URL getters: the server's base address comes from the system property "eiyo.server", or else
 *   from the environment variable EIYO_SERVER; each getter appends its own path.
 * - getEncrypt/getDecrypt: Base64 of the text's UTF-8 bytes and back (the replacement server
 *   mirrors it).
 * - getVerifyCode: FNV-1a 64 of "<first>|<second>", as 16 hex digits.
 * - getKeyHash/getCertification/verified: from the app's package signature, read through the
 *   Context (Base64 of its SHA-1, hex of its MD5, the signature count); "unsigned" and 0 when
 *   the package has none.
 * - setResourcePath keeps the path it is given and returns it.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define NO_SIGNATURE "unsigned"

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
static char resource_path[4096];

static jboolean clear_exception(JNIEnv *env) {
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return JNI_TRUE;
	}
	return JNI_FALSE;
}

/* Calls src.getBytes("UTF-8"). */
static jbyteArray utf8_bytes(JNIEnv *env, jstring src) {
	jclass cls = (*env)->FindClass(env, "java/lang/String");
	jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
	return (jbyteArray) (*env)->CallObjectMethod(env, src, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
}

/* new String(bytes, 0, len, "UTF-8") */
static jstring utf8_string(JNIEnv *env, const unsigned char *bytes, jsize len) {
	jbyteArray array = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, array, 0, len, (const jbyte *) bytes);
	jclass cls = (*env)->FindClass(env, "java/lang/String");
	jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "([BIILjava/lang/String;)V");
	return (jstring) (*env)->NewObject(env, cls, init, array, 0, len, (*env)->NewStringUTF(env, "UTF-8"));
}

static char *base64_encode(const unsigned char *in, size_t len) {
	char *out = malloc((len + 2) / 3 * 4 + 1), *p = out;
	size_t i;
	for (i = 0; i + 2 < len; i += 3) {
		*p++ = B64[in[i] >> 2];
		*p++ = B64[((in[i] & 3) << 4) | (in[i + 1] >> 4)];
		*p++ = B64[((in[i + 1] & 15) << 2) | (in[i + 2] >> 6)];
		*p++ = B64[in[i + 2] & 63];
	}
	if (i < len) {
		*p++ = B64[in[i] >> 2];
		if (i + 1 < len) {
			*p++ = B64[((in[i] & 3) << 4) | (in[i + 1] >> 4)];
			*p++ = B64[(in[i + 1] & 15) << 2];
		} else {
			*p++ = B64[(in[i] & 3) << 4];
			*p++ = '=';
		}
		*p++ = '=';
	}
	*p = 0;
	return out;
}

/* Returns the decoded length, or -1 when the text is not Base64. */
static long base64_decode(const char *in, unsigned char *out) {
	long n = 0;
	unsigned int acc = 0;
	int bits = 0;
	for (; *in && *in != '='; in++) {
		const char *c = strchr(B64, *in);
		if (c == NULL) {
			if (*in == '\n' || *in == '\r') continue;
			return -1;
		}
		acc = (acc << 6) | (unsigned int) (c - B64);
		bits += 6;
		if (bits >= 8) {
			bits -= 8;
			out[n++] = (unsigned char) (acc >> bits);
		}
	}
	return n;
}

static jstring encode_bytes(JNIEnv *env, jbyteArray bytes) {
	jsize len = (*env)->GetArrayLength(env, bytes);
	jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
	char *text = base64_encode((const unsigned char *) data, (size_t) len);
	(*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
	jstring result = (*env)->NewStringUTF(env, text);
	free(text);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_calvevel_eiyo_jni_JNI_getEncrypt(JNIEnv *env, jobject self, jstring src) {
	if (src == NULL) return (*env)->NewStringUTF(env, "");
	return encode_bytes(env, utf8_bytes(env, src));
}

JNIEXPORT jstring JNICALL Java_com_calvevel_eiyo_jni_JNI_getDecrypt(JNIEnv *env, jobject self, jstring src) {
	if (src == NULL) return (*env)->NewStringUTF(env, "");
	const char *text = (*env)->GetStringUTFChars(env, src, NULL);
	unsigned char *out = malloc(strlen(text) + 1);
	long len = base64_decode(text, out);
	(*env)->ReleaseStringUTFChars(env, src, text);
	jstring result = len < 0 ? (*env)->NewStringUTF(env, "") : utf8_string(env, out, (jsize) len);
	free(out);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_calvevel_eiyo_jni_JNI_getVerifyCode(JNIEnv *env, jobject self, jstring first, jstring second) {
	uint64_t hash = 0xcbf29ce484222325ULL;
	jstring parts[2] = { first, second };
	char hex[17];
	int i;
	for (i = 0; i < 2; i++) {
		if (i > 0) hash = (hash ^ '|') * 0x100000001b3ULL;
		if (parts[i] == NULL) continue;
		jbyteArray bytes = utf8_bytes(env, parts[i]);
		jsize len = (*env)->GetArrayLength(env, bytes), k;
		jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
		for (k = 0; k < len; k++) hash = (hash ^ (unsigned char) data[k]) * 0x100000001b3ULL;
		(*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
	}
	snprintf(hex, sizeof hex, "%016llx", (unsigned long long) hash);
	return (*env)->NewStringUTF(env, hex);
}

/* The app's signatures: context.getPackageManager().getPackageInfo(name, GET_SIGNATURES).signatures */
static jobjectArray signatures(JNIEnv *env, jobject context) {
	jclass ctxCls = (*env)->GetObjectClass(env, context);
	jobject pm = (*env)->CallObjectMethod(env, context,
			(*env)->GetMethodID(env, ctxCls, "getPackageManager", "()Landroid/content/pm/PackageManager;"));
	jobject name = (*env)->CallObjectMethod(env, context,
			(*env)->GetMethodID(env, ctxCls, "getPackageName", "()Ljava/lang/String;"));
	if (clear_exception(env) || pm == NULL) return NULL;
	jobject info = (*env)->CallObjectMethod(env, pm,
			(*env)->GetMethodID(env, (*env)->GetObjectClass(env, pm), "getPackageInfo",
					"(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;"), name, 64);
	if (clear_exception(env) || info == NULL) return NULL;
	jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "signatures",
			"[Landroid/content/pm/Signature;");
	jobjectArray sigs = (jobjectArray) (*env)->GetObjectField(env, info, field);
	if (sigs == NULL || (*env)->GetArrayLength(env, sigs) == 0) return NULL;
	return sigs;
}

/* MessageDigest.getInstance(algorithm).digest(first signature's bytes), or NULL with no signature. */
static jbyteArray signature_digest(JNIEnv *env, jobject context, const char *algorithm) {
	jobjectArray sigs = signatures(env, context);
	if (sigs == NULL) return NULL;
	jobject sig = (*env)->GetObjectArrayElement(env, sigs, 0);
	jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, sig,
			(*env)->GetMethodID(env, (*env)->GetObjectClass(env, sig), "toByteArray", "()[B"));
	jclass mdCls = (*env)->FindClass(env, "java/security/MessageDigest");
	jobject md = (*env)->CallStaticObjectMethod(env, mdCls,
			(*env)->GetStaticMethodID(env, mdCls, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
			(*env)->NewStringUTF(env, algorithm));
	if (clear_exception(env)) return NULL;
	return (jbyteArray) (*env)->CallObjectMethod(env, md, (*env)->GetMethodID(env, mdCls, "digest", "([B)[B"), bytes);
}

JNIEXPORT jstring JNICALL Java_com_calvevel_eiyo_jni_JNI_getKeyHash(JNIEnv *env, jobject self, jobject context) {
	jbyteArray digest = signature_digest(env, context, "SHA-1");
	return digest == NULL ? (*env)->NewStringUTF(env, NO_SIGNATURE) : encode_bytes(env, digest);
}

JNIEXPORT jstring JNICALL Java_com_calvevel_eiyo_jni_JNI_getCertification(JNIEnv *env, jobject self, jobject context) {
	jbyteArray digest = signature_digest(env, context, "MD5");
	if (digest == NULL) return (*env)->NewStringUTF(env, NO_SIGNATURE);
	jsize len = (*env)->GetArrayLength(env, digest), i;
	jbyte *data = (*env)->GetByteArrayElements(env, digest, NULL);
	char hex[2 * 64 + 1] = "";
	for (i = 0; i < len && i < 64; i++) sprintf(hex + 2 * i, "%02x", (unsigned char) data[i]);
	(*env)->ReleaseByteArrayElements(env, digest, data, JNI_ABORT);
	return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jint JNICALL Java_com_calvevel_eiyo_jni_JNI_verified(JNIEnv *env, jobject self, jobject context) {
	jobjectArray sigs = signatures(env, context);
	return sigs == NULL ? 0 : (*env)->GetArrayLength(env, sigs);
}

JNIEXPORT jstring JNICALL Java_com_calvevel_eiyo_jni_JNI_setResourcePath(JNIEnv *env, jobject self, jstring path) {
	if (path != NULL) {
		const char *text = (*env)->GetStringUTFChars(env, path, NULL);
		snprintf(resource_path, sizeof resource_path, "%s", text);
		(*env)->ReleaseStringUTFChars(env, path, text);
	}
	return (*env)->NewStringUTF(env, resource_path);
}

/* base + path, where base is System.getProperty("eiyo.server") or getenv("EIYO_SERVER"). */
static jstring server_url(JNIEnv *env, const char *path) {
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jstring value = (jstring) (*env)->CallStaticObjectMethod(env, sys,
			(*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"),
			(*env)->NewStringUTF(env, "eiyo.server"));
	const char *base = value != NULL ? (*env)->GetStringUTFChars(env, value, NULL) : getenv("EIYO_SERVER");
	size_t size = (base ? strlen(base) : 0) + strlen(path) + 1;
	char *url = malloc(size);
	snprintf(url, size, "%s%s", base ? base : "", path);
	if (value != NULL) (*env)->ReleaseStringUTFChars(env, value, base);
	jstring result = (*env)->NewStringUTF(env, url);
	free(url);
	return result;
}

#define URL_GETTER(name, path) \
	JNIEXPORT jstring JNICALL Java_com_calvevel_eiyo_jni_JNI_##name(JNIEnv *env, jobject self) { \
		return server_url(env, path); \
	}

URL_GETTER(getUserLoginURL, "/user/login")
URL_GETTER(getLogOutURL, "/user/logout")
URL_GETTER(getRegistPhoneURL, "/user/register")
URL_GETTER(getDoesExistUserAccountURL, "/user/exists")
URL_GETTER(getRetriveUserInfoURL, "/user/retrieve")
URL_GETTER(getMergeURL, "/user/merge")
URL_GETTER(getChangeRegistPhoneURL, "/user/phone/change")
URL_GETTER(getChangePasswordURL, "/user/password/change")
URL_GETTER(getForgetPasswordURL, "/user/password/forget")
URL_GETTER(getSmsCodeURL, "/sms/code")
URL_GETTER(getFlowmealsHomeURL, "/goods/home")
URL_GETTER(getFlowmealsListURL, "/goods/list")
URL_GETTER(getMealsRegionListURL, "/goods/regions")
URL_GETTER(getCollectMealsListURL, "/favorite/list")
URL_GETTER(getFavoriteSwitchURL, "/favorite/switch")
URL_GETTER(getPrechargeURL, "/order/precharge")
URL_GETTER(getCreateOrderURL, "/order/create")
URL_GETTER(getOrderListURL, "/order/list")
URL_GETTER(getCancleOrderURL, "/order/cancel")
URL_GETTER(getOrderInfo, "/pay/alipay/params")
URL_GETTER(getOrderCheckInfo, "/pay/alipay/check")
URL_GETTER(getWXPaymentParamsURL, "/pay/wx/params")
URL_GETTER(getRetriveBeanURL, "/message/list")
URL_GETTER(getRetriveURL, "/message/read")
URL_GETTER(getCountUnreadURL, "/message/unread")
URL_GETTER(getUploadEventURL, "/event/upload")
