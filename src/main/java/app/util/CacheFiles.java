/*
 * Stores payload bytes as files in an infoc_sdk_s folder inside the app files directory, reads
 * them back and tracks how often each has been reused. Written names end with a creation timestamp
 * and a counter, as in name_uuid_time_0.ich. bumpFileCounter raises that counter by renaming the
 * file, and isFileStale parses both parts to report staleness.
 */
package app.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件工具
 */
@SuppressWarnings("unused")
public final class CacheFiles {

    public static File getCacheFile(Context context, String fileName) {
        return new File(context.getFilesDir() + File.separator + "infoc_sdk_s" + File.separator + fileName);
    }


    /**
     * 将内容写入到文件中（加锁）
     *
     * @param context    上下文
     * @param prefixPath 路径
     * @param suffixPath 文件前缀
     * @param bytes      写入内容
     * @return 写入成功TRUE 否则FALSE
     */
    public static boolean writeLockedFile(Context context, String prefixPath, String suffixPath, byte[] bytes) {
        if (context == null || bytes == null) return false;
        boolean result = false;
        File appFilesDir = new File(context.getFilesDir(), "infoc_sdk_s");
        if (!appFilesDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            appFilesDir.mkdir();
        }
        File prefixFile = new File(appFilesDir, prefixPath);
        if (!prefixFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            prefixFile.mkdir();
        }
        // The random UUID plus millisecond time keeps names distinct. The trailing _0 is the reuse
        // counter that bumpFileCounter increments.
        String fileName = suffixPath + "_"
                + UUID.randomUUID().toString() + "_"
                + System.currentTimeMillis()
                + "_0.ich";
        try {
            File file = new File(prefixFile, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // tryLock returns null when another process holds a lock on the file. The bytes
                // are then not written and false is returned, and an IOException likewise yields
                // false.
                FileLock lock = fos.getChannel().tryLock();
                boolean written = false;
                if (lock != null) {
                    try {
                        fos.write(bytes);
                    } finally {
                        lock.release();
                    }
                    written = true;
                }
                result = written;
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            SdkLog.logException(e);
        }
        return result;
    }

    /**
     * 根据超时时间，超时参数来确定文件是不是失效
     *
     * @param cs    超时时长
     * @param count 超时次数
     * @param sec   超时间隔
     * @param file  文件对象
     * @return 失败TRUE 否则成功
     */
    public static boolean isFileStale(File file, int cs , int count, int sec) {
        // Interval milliseconds become whole seconds plus one, so a non-negative interval gives
        // sec of at least 1. For example, 2000 becomes 3.
        sec = sec / 1000 + 1;
        long time = 0l;
        int i = 0;
        try {
            String name = file.getName();
            // 查看文件名是否符合条件,并取出文件名中的时间戳和数字位
            Pattern pattern = Pattern.compile(".*_(\\d+)_(\\d+).ich");
            Matcher matcher = pattern.matcher(name);
            if (matcher.matches()) {
                time = Long.parseLong(matcher.group(1));
                i = Integer.parseInt(matcher.group(2));
                matcher.reset(String.valueOf(i + 1));
            }
        } catch (Exception exception) {
            SdkLog.logException(exception);
        }
        // Both limits are divided by sec. With sec 3, cs 30 becomes 10 days, and count 6 becomes
        // 2, which is then raised to the minimum of 3.
        cs = cs / sec;
        if (cs <= 0) {
            cs =1 ;
        }
        count = count / sec;

        if (count < 3) {
            count = 3;
        }
        // Elapsed time is cut to whole days by long division, so adding 0.5 before the cast does
        // not change the result. A file 7.9 days old gives 7, which is stale once cs is 7 or less.
        return time <= 0 || (long) ((System.currentTimeMillis() - time) / (24L * 60 * 60 * 1000) + 0.5) >= cs || i >= count;
    }

    /**
     * 读取文件内容
     *
     * @param file 文件对象
     * @return 内容
     * @throws IOException
     */
    public static byte[] readFile(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        try {
            // available() only sizes the buffer, capped at 1024 bytes. The loop reads until end of
            // stream, so longer files are still read whole. A file reporting 0 available bytes
            // yields null.
            int len = fis.available();
            len = len > 1024 ? 1024 : len;
            if (len <= 0) {
                return null;
            }
            byte[] dst = new byte[len];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int n;
            while ((n = fis.read(dst)) != -1) {
                bos.write(dst, 0, n);
            }
            return bos.toByteArray();
        } finally {
            fis.close();
        }
    }

    /**
     * 增加文件重用次数
     *
     * @param file 文件
     */
    public static void bumpFileCounter(File file) {
        try {
            String name = file.getName();
            Pattern pattern = Pattern.compile(".*_(\\d+).ich");
            Matcher matcher = pattern.matcher(name);
            int i = 0;
            if (matcher.matches()) {
                i = Integer.parseInt(matcher.group(1));
            }
            // Only the trailing counter is rewritten, so _1700000000000_2.ich becomes
            // _1700000000000_3.ich. A failed rename only skips the debug line.
            String newName = name.replaceAll("_(\\d+).ich", "_" + (i + 1) + ".ich");
            if (file.renameTo(new File(file.getParent() + File.separator + newName))) {
                SdkLog.logDebug("重命名：" + name + "  --> " + newName);
            }
        } catch (Exception e) {
            SdkLog.logException(e);
        }
    }

}
