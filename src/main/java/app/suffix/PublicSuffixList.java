/*
 * Loads public suffix rules from a bundled gzip resource and finds the rule matching a domain's
 * labels. readDatabase reads two length-prefixed blocks, suffix rules then exception rules. It
 * stores them under the instance lock and then opens readLatch for waiting threads.
 * findMatchingRule binary-searches one block, comparing rule bytes with the labels joined by byte
 * 46.
 */
package app.suffix;

import app.common.CommonUtils;

import app.io.BufferedStream;
import streams.ByteStreams;
import app.io.GzipStream;

import java.io.EOFException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/* Public suffix rules loaded from the bundled publicsuffixes.gz resource. */
public final class PublicSuffixList {
    public static final byte[] WILDCARD_RULE = {42};
    public static final String[] EMPTY_RULES = new String[0];
    public static final String[] WILDCARD_RULES = {"*"};
    public static final PublicSuffixList INSTANCE = new PublicSuffixList();
    public byte[] exceptionRuleBytes;
    public final CountDownLatch readLatch = new CountDownLatch(1);
    public final AtomicBoolean readStarted = new AtomicBoolean(false);
    public byte[] publicSuffixBytes;

    // Binary search over newline-separated rules for the one matching the labels from labelIndex on.
    public static String findMatchingRule(byte[] rules, byte[][] labels, int labelIndex) {
        // Rules must be sorted by unsigned byte value, each must end with a newline, and low and
        // high are byte offsets. Example: for rules "bar\nfoo\n" and labels ["bar"], mid 4 backs
        // up to the newline at 3. Rule "foo" gives 'b' minus 'f' below zero, so high becomes 3.
        // Then mid 1 backs up to -1, and rule "bar" matches with nothing left on either side and
        // is returned.
        int high = rules.length;
        int low = 0;
        while (low < high) {
            int mid = (low + high) / 2;
            while (mid > -1 && rules[mid] != 10) {
                mid--;
            }
            int start = mid + 1;
            int offset = 1;
            while (rules[start + offset] != 10) {
                offset++;
            }
            int end = start + offset;
            int ruleLength = end - start;
            int currentLabel = labelIndex;
            boolean expectDot = false;
            int labelByteIndex = 0;
            int ruleByteIndex = 0;
            int compareResult;
            while (true) {
                int labelByte;
                if (expectDot) {
                    labelByte = 46;
                    expectDot = false;
                } else {
                    labelByte = labels[currentLabel][labelByteIndex] & 255;
                }
                compareResult = labelByte - (rules[start + ruleByteIndex] & 255);
                if (compareResult != 0) {
                    break;
                }
                ruleByteIndex++;
                labelByteIndex++;
                if (ruleByteIndex == ruleLength) {
                    break;
                }
                if (labels[currentLabel].length == labelByteIndex) {
                    if (currentLabel == labels.length - 1) {
                        break;
                    }
                    currentLabel++;
                    // Set to -1 because the next pass compares byte 46 instead of a label byte and
                    // then increments this to 0.
                    labelByteIndex = -1;
                    expectDot = true;
                }
            }
            if (compareResult < 0) {
                high = mid;
            } else if (compareResult > 0) {
                low = end + 1;
            } else {
                // Every compared byte agreed, so the side with fewer bytes left sorts first; equal
                // counts mean the rule is returned.
                int ruleBytesLeft = ruleLength - ruleByteIndex;
                int labelBytesLeft = labels[currentLabel].length - labelByteIndex;
                for (int next = currentLabel + 1; next < labels.length; next++) {
                    labelBytesLeft += labels[next].length;
                }
                if (labelBytesLeft < ruleBytesLeft) {
                    high = mid;
                } else if (labelBytesLeft > ruleBytesLeft) {
                    low = end + 1;
                } else {
                    return new String(rules, start, ruleLength, CommonUtils.UTF_8);
                }
            }
        }
        return null;
    }

    public final void readDatabase() throws EOFException {
        byte[] suffixBytes;
        byte[] exceptionBytes;
        // Without the resource, both blocks stay unset.
        InputStream resourceAsStream = PublicSuffixList.class.getResourceAsStream("publicsuffixes.gz");
        if (resourceAsStream == null) {
            return;
        }
        BufferedStream source = new BufferedStream(new GzipStream(ByteStreams.source(resourceAsStream)));
        try {
            // An int count precedes each block. The stream is closed on both success and failure,
            // and on failure the error is rethrown with neither block stored.
            suffixBytes = new byte[source.readInt()];
            source.readFully(suffixBytes);
            exceptionBytes = new byte[source.readInt()];
            source.readFully(exceptionBytes);
            CommonUtils.closeQuietly(source);
        } catch (Throwable th) {
            CommonUtils.closeQuietly(source);
            throw th;
        }
        // Writing both blocks under the lock before the latch opens lets a thread that waits on
        // readLatch see both.
        synchronized (this) {
            this.publicSuffixBytes = suffixBytes;
            this.exceptionRuleBytes = exceptionBytes;
        }
        this.readLatch.countDown();
    }
}
