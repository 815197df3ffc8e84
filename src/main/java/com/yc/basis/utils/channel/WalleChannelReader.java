/*
 * Reads the distribution channel name stored in the APK signing block. It finds the ZIP
 * end-of-central-directory record near the file end, follows its central directory offset back to
 * the signing block footer, checks the magic, then walks the block's ID-value pairs until the
 * channel ID appears and parses its JSON value. Any missing structure, read error or parse error
 * yields null.
 */
package com.yc.basis.utils.channel;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * 读取写在 APK 签名块中的渠道（Walle 格式：ID 0x71777777，值为 {"channel":"..."}）
 */
public class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;

    //没有渠道或读取失败返回 null
    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // End of Central Directory：从文件尾向前找签名 0x06054b50（注释最长 65535）
            long length = apk.length();
            // The record is 22 bytes plus a comment of up to 65535, so at most 65557 trailing
            // bytes are read.
            int tailSize = (int) Math.min(length, 22 + 65535);
            ByteBuffer tail = read(apk, length - tailSize, tailSize);
            int eocd = -1;
            // Scanning backwards finds the record nearest the file end first.
            for (int i = tailSize - 22; i >= 0; i--) {
                if (tail.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            // Offset 16 holds the central directory start as an unsigned 32-bit value, hence the
            // mask.
            long cdOffset = tail.getInt(eocd + 16) & 0xffffffffL;
            // 中央目录前 24 字节：块大小(uint64) + "APK Sig Block 42"
            ByteBuffer footer = read(apk, cdOffset - 24, 24);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            // 块内容：开头的块大小之后到 footer 之前，是一串 (uint64 长度, uint32 id, 值)
            ByteBuffer pairs = read(apk, cdOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long len = pairs.getLong();
                int id = pairs.getInt();
                if (id == CHANNEL_ID) {
                    // len covers the 4-byte ID plus the value: a len of 20 means a 16-byte value.
                    byte[] value = new byte[(int) (len - 4)];
                    pairs.get(value);
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                }
                pairs.position((int) (pairs.position() + len - 4));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
