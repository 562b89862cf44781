/*
 * 替身：厂商的原生库 aes-java 与 track_fun_AES（无法得到），实现 util/BleByteUtil 调用的本地方法。
 * AES-128（OpenSSL libcrypto）真实运算，替身主密钥与模拟的车载蓝牙模块
 * （stubs/java/com/clj/fastble/car/CarBleModule.java）相同：
 *   Key1Decryption(挑战) 用控车主密钥解密模块 A3 帧的 16 字节挑战，得到并保存控车会话密钥；
 *   Key2Encryption(数据) 用控车会话密钥加密（上锁/解锁指令）；
 *   Key4Decryption(挑战) 用密码主密钥解密 B3 帧的挑战，保存密码会话密钥；
 *   Key5Encryption(数据) 用密码会话密钥加密（密码验证/修改）。
 * 输入按 16 字节一块（不足补 0），输出 16 字节。
 * Maven 把本文件编译成 libaes-java.so 并复制为 libtrack_fun_AES.so：两库导出相同的 JNI 符号，
 * JVM 取先加载的 aes-java 中的那一份，会话密钥因此只在一处保存。
 */
#include <jni.h>
#include <string.h>
#include <openssl/evp.h>

static const unsigned char CONTROL_KEY[16] = { 0xC8, 0x15, 0xC0, 0x37, 0xD4, 0x8E, 0x70, 0xFE,
        0xA9, 0x26, 0x58, 0xA9, 0x89, 0x14, 0x90, 0x33 };
static const unsigned char PIN_KEY[16] = { 0x78, 0x47, 0x7C, 0x92, 0x60, 0x42, 0xD9, 0x90,
        0x6B, 0x90, 0x8C, 0x66, 0x80, 0xED, 0xE0, 0xAA };

static unsigned char control_session[16];
static unsigned char pin_session[16];

static void aes_block(const unsigned char *key, const unsigned char *in, unsigned char *out, int encrypt)
{
    int length = 0;
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    EVP_CipherInit_ex(ctx, EVP_aes_128_ecb(), NULL, key, NULL, encrypt);
    EVP_CIPHER_CTX_set_padding(ctx, 0);
    EVP_CipherUpdate(ctx, out, &length, in, 16);
    EVP_CIPHER_CTX_free(ctx);
}

static void read_block(JNIEnv *env, jbyteArray array, unsigned char *block)
{
    jsize length = (*env)->GetArrayLength(env, array);
    memset(block, 0, 16);
    (*env)->GetByteArrayRegion(env, array, 0, length < 16 ? length : 16, (jbyte *) block);
}

static jbyteArray new_block(JNIEnv *env, const unsigned char *block)
{
    jbyteArray result = (*env)->NewByteArray(env, 16);
    (*env)->SetByteArrayRegion(env, result, 0, 16, (const jbyte *) block);
    return result;
}

static jbyteArray take_session(JNIEnv *env, jbyteArray challenge, const unsigned char *key,
                               unsigned char *session)
{
    unsigned char in[16];
    read_block(env, challenge, in);
    aes_block(key, in, session, 0);
    return new_block(env, session);
}

static jbyteArray encrypt_with(JNIEnv *env, jbyteArray data, const unsigned char *session)
{
    unsigned char in[16], out[16];
    read_block(env, data, in);
    aes_block(session, in, out, 1);
    return new_block(env, out);
}

JNIEXPORT jbyteArray JNICALL Java_com_rendania_util_BleByteUtil_Key1Decryption(JNIEnv *env, jclass cls, jbyteArray key1)
{
    return take_session(env, key1, CONTROL_KEY, control_session);
}

JNIEXPORT jbyteArray JNICALL Java_com_rendania_util_BleByteUtil_Key2Encryption(JNIEnv *env, jclass cls, jbyteArray key)
{
    return encrypt_with(env, key, control_session);
}

JNIEXPORT jbyteArray JNICALL Java_com_rendania_util_BleByteUtil_Key4Decryption(JNIEnv *env, jclass cls, jbyteArray key)
{
    return take_session(env, key, PIN_KEY, pin_session);
}

JNIEXPORT jbyteArray JNICALL Java_com_rendania_util_BleByteUtil_Key5Encryption(JNIEnv *env, jclass cls, jbyteArray key)
{
    return encrypt_with(env, key, pin_session);
}
