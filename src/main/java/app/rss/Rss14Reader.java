/*
 * Decodes RSS-14 barcodes row by row on top of ZXing's AbstractRSSReader. Each row is scanned once
 * forward for a left pair and once reversed for a right pair. A pair is built by locating a finder
 * pattern, identifying it, and decoding the data characters on its outer and inner sides. Pairs
 * accumulate across rows in leftPairs and rightPairs, merged by value with a count. A result is
 * built only once a left and a right pair have each been seen more than once and pass the checksum
 * test. The lists persist between decodeRow calls until reset clears them.
 */
package app.rss;

import apkmanager.stringen.v1.H6997a9be;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.oned.rss.AbstractRSSReader;
import com.google.zxing.oned.rss.FinderPattern;
import com.google.zxing.oned.rss.RSSUtils;

import g7.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class Rss14Reader extends AbstractRSSReader {
    public final List<Pair> leftPairs = new ArrayList<>();
    public final List<Pair> rightPairs = new ArrayList<>();

    public static void addOrMergePair(Collection<Pair> pairs, Pair pair) {
        // A null pair comes from a failed decode and is ignored.
        if (pair == null) {
            return;
        }
        boolean isNew = true;
        for (Pair other : pairs) {
            // A pair whose value equals a stored pair raises that pair's count instead of being
            // added, so the count records how often that value was read; only the first match is
            // counted.
            if (other.getValue() == pair.getValue()) {
                other.incrementCount();
                isNew = false;
                break;
            }
        }
        if (isNew) {
            pairs.add(pair);
        }
    }

    public static boolean isValidPair(Pair leftPair, Pair rightPair) {
        // The checksum combines the two halves as the left portion plus 16 times the right
        // portion, compared modulo 79.
        int leftFPSum2_11 = leftPair.getChecksumPortion() + 16 * rightPair.getChecksumPortion();
        // Expected remainder from the two finder values read in base 9. Example: left finder 8 and
        // right 1 give 8 * 9 + 1 = 73; that is above 72, so it becomes 72, and then above 8, so
        // 71. The pair passes only if the sum mod 79 equals 71.
        int leftChecksumModulo = leftPair.getFinderPattern().getValue() * 9 + rightPair.getFinderPattern().getValue();
        if (leftChecksumModulo > 72) {
            leftChecksumModulo--;
        }
        if (leftChecksumModulo > 8) {
            leftChecksumModulo--;
        }
        return leftFPSum2_11 % 79 == leftChecksumModulo;
    }

    public static Result buildResult(Pair leftPair, Pair rightPair) {
        // Example: left value 1 and right value 2 give 4537077 + 2 = 4537079.
        long symbolValue = 4537077L * leftPair.getValue() + rightPair.getValue();
        String text = String.valueOf(symbolValue);
        StringBuilder buffer = new StringBuilder(14);
        // Left-pads to 13 digits; the 7-digit 4537079 gets 6 leading zeros.
        for (int i = 13 - text.length(); i > 0; i--) {
            buffer.append('0');
        }
        buffer.append(text);

        int checkDigit = 0;
        // Weights the digits 3, 1, 3, 1 from the left; the check digit brings the weighted sum up
        // to a multiple of 10. A sum of 47 gives 10 - 7 = 3, while a sum of 50 gives 10, which
        // becomes 0.
        for (int i = 0; i < 13; i++) {
            int digit = buffer.charAt(i) - '0';
            checkDigit += (i & 0x01) == 0 ? 3 * digit : digit;
        }
        checkDigit = 10 - checkDigit % 10;
        if (checkDigit == 10) {
            checkDigit = 0;
        }
        buffer.append(checkDigit);

        ResultPoint[] leftPoints = leftPair.getFinderPattern().getResultPoints();
        ResultPoint[] rightPoints = rightPair.getFinderPattern().getResultPoints();
        // The result points are the first two points of each finder pattern, and there are no raw
        // bytes, only text.
        Result result = new Result(
                buffer.toString(),
                null,
                new ResultPoint[]{leftPoints[0], leftPoints[1], rightPoints[0], rightPoints[1]},
                BarcodeFormat.RSS_14);
        result.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, H6997a9be._se_v1("").intern());
        return result;
    }

    @Override
    public Result decodeRow(int rowNumber, BitArray row, Map hints) throws NotFoundException {
        // A failed half returns null and is skipped by addOrMergePair, so the other half of the
        // same row is still recorded.
        Pair leftPair = decodePair(row, false, rowNumber, hints);
        addOrMergePair(leftPairs, leftPair);
        // The right half is found by reversing the row so the same left-to-right search applies;
        // the second reverse restores the caller's row before returning.
        row.reverse();
        Pair rightPair = decodePair(row, true, rowNumber, hints);
        addOrMergePair(rightPairs, rightPair);
        row.reverse();
        // Every stored combination is tried, not only this row's pairs, so halves read on
        // different rows can pair up. A count above 1 means that half was read at least twice.
        for (Pair left : leftPairs) {
            if (left.getCount() > 1) {
                for (Pair right : rightPairs) {
                    if (right.getCount() > 1 && isValidPair(left, right)) {
                        return buildResult(left, right);
                    }
                }
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Nudges the rounded odd and even module counts so their sums reach the legal range and parity
     * for this side, using the count and rounding-error arrays filled by decodeDataCharacter.
     * numModified is the gap between the total and the expected module count: 1 means one module
     * too many, -1 one too few, 0 a matching total, and any other gap throws.
     */
    public final void adjustFinderParity(boolean right, int usedOddElements) throws NotFoundException {
        int outerOddSum = MathUtils.sum(getOddCounts());
        int outerEvenSum = MathUtils.sum(getEvenCounts());

        // outerCase1/innerCase1: odd/even counts to decrement; outerCase2/innerCase2: to increment
        boolean outerCase1, outerCase2, innerCase1, innerCase2;
        // The outside character (right is outsideChar here) allows odd and even sums of 4 to 12.
        // The inside one allows odd sums of 5 to 11 and even sums of 4 to 10.
        if (right) {
            outerCase1 = outerOddSum > 12;
            outerCase2 = outerOddSum < 4;
            innerCase1 = outerEvenSum > 12;
            innerCase2 = outerEvenSum < 4;
        } else {
            outerCase1 = outerOddSum > 11;
            outerCase2 = outerOddSum < 5;
            innerCase1 = outerEvenSum > 10;
            innerCase2 = outerEvenSum < 4;
        }

        int elementsSum = outerOddSum + outerEvenSum;
        int numModified = elementsSum - usedOddElements;
        // outerOddParity is true when the odd sum has the wrong parity for this side: odd for the
        // outside character, even for the inside one. innerParity is true when the even sum is
        // odd, which is wrong on both sides.
        boolean outerOddParity = (outerOddSum & 1) == (right ? 1 : 0);
        boolean innerParity = (outerEvenSum & 0x01) == 1;

        // Example: an outside character of 16 modules with odd sum 9 and even sum 8 gives
        // numModified 1, outerOddParity true and innerParity false, so outerCase1 is set and one
        // odd count is decremented.
        switch (numModified) {
            case 1:
                if (outerOddParity) {
                    if (innerParity) {
                        throw NotFoundException.getNotFoundInstance();
                    }
                    outerCase1 = true;
                } else {
                    if (!innerParity) {
                        throw NotFoundException.getNotFoundInstance();
                    }
                    innerCase1 = true;
                }
                break;
            case 0:
                if (outerOddParity) {
                    if (!innerParity) {
                        throw NotFoundException.getNotFoundInstance();
                    }
                    // The total matches but both parities are wrong, so one module moves from the
                    // larger sum to the smaller one.
                    if (outerOddSum < outerEvenSum) {
                        outerCase2 = true;
                        innerCase1 = true;
                    } else {
                        outerCase1 = true;
                        innerCase2 = true;
                    }
                } else if (innerParity) {
                    throw NotFoundException.getNotFoundInstance();
                }
                break;
            case -1:
                if (outerOddParity) {
                    if (innerParity) {
                        throw NotFoundException.getNotFoundInstance();
                    }
                    outerCase2 = true;
                } else {
                    if (!innerParity) {
                        throw NotFoundException.getNotFoundInstance();
                    }
                    innerCase2 = true;
                }
                break;
            default:
                throw NotFoundException.getNotFoundInstance();
        }

        // Asking to both raise and lower the same group is contradictory, so the read is rejected.
        if (outerCase2) {
            if (outerCase1) {
                throw NotFoundException.getNotFoundInstance();
            }
            increment(getOddCounts(), getOddRoundingErrors());
        }
        if (outerCase1) {
            decrement(getOddCounts(), getOddRoundingErrors());
        }
        if (innerCase2) {
            if (innerCase1) {
                throw NotFoundException.getNotFoundInstance();
            }
            increment(getEvenCounts(), getOddRoundingErrors());
        }
        if (innerCase1) {
            decrement(getEvenCounts(), getEvenRoundingErrors());
        }
    }

    @Override
    public void reset() {
        // Drops pairs gathered from earlier rows, so the next image starts with no candidates.
        leftPairs.clear();
        rightPairs.clear();
    }

    /**
     * Measures the element widths beside the finder pattern, scales them to whole module counts
     * and fixes their parity. It then turns the counts into a character value in x and a checksum
     * portion in y.
     */
    public final IntPair decodeDataCharacter(BitArray row, FinderPattern pattern, boolean outsideChar) throws NotFoundException {
        int[] counters = getDataCharacterCounters();
        Arrays.fill(counters, 0);
        // The outside character is read leftward from the finder's start and the inside one
        // rightward from its end. The inside counts are then reversed so both arrays run in the
        // same direction relative to the finder.
        if (outsideChar) {
            recordPatternInReverse(row, pattern.getStartEnd()[0], counters);
        } else {
            recordPattern(row, pattern.getStartEnd()[1], counters);
            for (int i = 0, j = counters.length - 1; i < j; i++, j--) {
                int temp = counters[i];
                counters[i] = counters[j];
                counters[j] = temp;
            }
        }

        // The outside character spans 16 modules and the inside one 15, so elementWidth is the
        // average pixel width of one module.
        int numModules = outsideChar ? 16 : 15;
        float elementWidth = (float) MathUtils.sum(counters) / numModules;

        int[] oddCounts = getOddCounts();
        int[] evenCounts = getEvenCounts();
        float[] oddRoundingErrors = getOddRoundingErrors();
        float[] evenRoundingErrors = getEvenRoundingErrors();

        for (int i = 0; i < counters.length; i++) {
            float value = 1.0F * counters[i] / elementWidth;
            // Rounds to whole modules, clamped to 1..8, and keeps the leftover fraction so
            // adjustFinderParity can choose which count to change. Example: 23 pixels at a module
            // width of 5 give 4.6, which rounds to 5 with an error of -0.4.
            int count = (int) (value + 0.5F);
            if (count < 1) {
                count = 1;
            } else if (count > 8) {
                count = 8;
            }
            // Even indices fill the odd arrays and odd indices fill the even arrays, each at half
            // the index.
            int offset = i / 2;
            if ((i & 0x01) == 0) {
                oddCounts[offset] = count;
                oddRoundingErrors[offset] = value - count;
            } else {
                evenCounts[offset] = count;
                evenRoundingErrors[offset] = value - count;
            }
        }

        adjustFinderParity(outsideChar, numModules);

        int oddSum = 0;
        int oddChecksumPortion = 0;
        // Reads the counts as a base-9 number with the last element most significant, while also
        // summing them; the even part is weighted by 3 in checksumPortion.
        for (int i = oddCounts.length - 1; i >= 0; i--) {
            oddChecksumPortion *= 9;
            oddChecksumPortion += oddCounts[i];
            oddSum += oddCounts[i];
        }
        int evenChecksumPortion = 0;
        int evenSum = 0;
        for (int i = evenCounts.length - 1; i >= 0; i--) {
            evenChecksumPortion *= 9;
            evenChecksumPortion += evenCounts[i];
            evenSum += evenCounts[i];
        }
        int checksumPortion = oddChecksumPortion + 3 * evenChecksumPortion;

        if (outsideChar) {
            if ((oddSum & 0x01) != 0 || oddSum > 12 || oddSum < 4) {
                throw NotFoundException.getNotFoundInstance();
            }
            // The odd sum picks the group: 12 gives group 0 and 4 gives group 4. The group selects
            // the widest-element limit and the value offsets from the tables below.
            int group = (12 - oddSum) / 2;
            int oddWidest = zeroes[group];
            int evenWidest = 9 - oddWidest;
            int vOdd = RSSUtils.getRSSvalue(oddCounts, oddWidest, false);
            int vEven = RSSUtils.getRSSvalue(evenCounts, evenWidest, true);
            int tEven = outsideWidths[group];
            int gSum = outsideTotals[group];
            // Example: group 1 multiplies vOdd by 10 and adds 161.
            return new IntPair(vOdd * tEven + vEven + gSum, checksumPortion);
        } else {
            if ((evenSum & 0x01) != 0 || evenSum > 10 || evenSum < 4) {
                throw NotFoundException.getNotFoundInstance();
            }
            // An even sum of 10 gives group 0 and 4 gives group 3, matching the four-entry inside
            // tables.
            int group = (10 - evenSum) / 2;
            int oddWidest = checkWeights[group];
            int evenWidest = 9 - oddWidest;
            int vOdd = RSSUtils.getRSSvalue(oddCounts, oddWidest, true);
            int vEven = RSSUtils.getRSSvalue(evenCounts, evenWidest, false);
            int tOdd = insideWidths[group];
            int gSum = insideTotals[group];
            // Here the even value is the one scaled by the group width, the reverse of the outside
            // case.
            return new IntPair(vEven * tOdd + vOdd + gSum, checksumPortion);
        }
    }

    public final Pair decodePair(BitArray row, boolean right, int rowNumber, Map hints) {
        // Any NotFoundException becomes a null result, so a row where this half is missing
        // contributes nothing.
        try {
            int[] startEnd = findFinderPattern(row, right);

            FinderPattern pattern = buildFinderPattern(row, rowNumber, right, startEnd);

            if (hints != null) {
                android.support.v4.media.a_2.a(hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK));
            }

            IntPair leftChar = decodeDataCharacter(row, pattern, true);
            IntPair rightChar = decodeDataCharacter(row, pattern, false);
            // Pair value is the outside value * 1597 plus the inside value; the checksum is the
            // outside portion plus 4 times the inside portion.
            return new Pair(leftChar.getX() * 1597 + rightChar.getX(), leftChar.getY() + rightChar.getY() * 4, pattern);
        } catch (NotFoundException ignored) {
            return null;
        }
    }

    /**
     * Slides a four-run window of run lengths along the row and returns the start and end of the
     * first window that isFinderPattern accepts.
     */
    public final int[] findFinderPattern(BitArray row, boolean rightFinderPattern) throws NotFoundException {
        int[] counters = getDecodeFinderCounters();
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int width = row.getSize();

        boolean isWhite = false;
        int rowOffset = 0;
        // Skips to the first module of the wanted colour: the left search starts on the first dark
        // module and the right search on the first light one.
        while (rowOffset < width) {
            isWhite = !row.get(rowOffset);
            if (rightFinderPattern == isWhite) {
                break;
            }
            rowOffset++;
        }

        int counterPosition = 0;
        int patternStart = rowOffset;
        for (int x = rowOffset; x < width; x++) {
            if (row.get(x) != isWhite) {
                counters[counterPosition]++;
            } else {
                // When all four runs are full and fail the test, the first two runs are dropped,
                // patternStart moves past them, and counting continues in the third slot.
                if (counterPosition == 3) {
                    if (isFinderPattern(counters)) {
                        return new int[]{patternStart, x};
                    }
                    patternStart += counters[0] + counters[1];
                    counters[0] = counters[2];
                    counters[1] = counters[3];
                    counters[2] = 0;
                    counters[3] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        // Reaching the end of the row without a match throws.
        throw NotFoundException.getNotFoundInstance();
    }

    public final FinderPattern buildFinderPattern(BitArray row, int rowOffset, boolean rightFinderPattern, int[] startEnd) throws NotFoundException {
        // Shifts the window's run lengths one place right, dropping the last, and puts the length
        // of the run just before the window first; this set is then matched against
        // finderPatterns.
        boolean firstIsBlack = row.get(startEnd[0]);
        int firstElementStart = startEnd[0] - 1;

        // Walks left across the run of the opposite colour that precedes the window; the increment
        // afterwards undoes the final step past it.
        while (firstElementStart >= 0 && firstIsBlack != row.get(firstElementStart)) {
            firstElementStart--;
        }
        firstElementStart++;
        int firstCounter = startEnd[0] - firstElementStart;

        int[] counters = getDecodeFinderCounters();
        System.arraycopy(counters, 0, counters, 1, counters.length - 1);
        counters[0] = firstCounter;

        int value = parseFinderValue(counters, finderPatterns);

        int start = firstElementStart;
        int end = startEnd[1];
        // Right patterns were found on the reversed row, so start and end are mirrored back to
        // original coordinates. The startEnd array keeps reversed-row positions, which
        // decodeDataCharacter reads while the row is still reversed.
        if (rightFinderPattern) {
            start = row.getSize() - 1 - start;
            end = row.getSize() - 1 - end;
        }
        return new FinderPattern(value,
                new int[]{firstElementStart, startEnd[1]},
                start,
                end,
                rowOffset);
    }

    /**
     * Lookup tables indexed by the group from decodeDataCharacter: the outside tables have 5
     * entries and the inside tables have 4.
     */
    public static final int[] outsideWidths = {
            1, 10, 34, 70, 126
    };
    public static final int[] insideWidths = {
            4, 20, 48, 81
    };
    public static final int[] outsideTotals = {
            0, 161, 961, 2015, 2715
    };
    public static final int[] insideTotals = {
            0, 336, 1036, 1516
    };
    public static final int[] zeroes = {
            8, 6, 4, 3, 1
    };
    public static final int[] checkWeights = {
            2, 4, 6, 8
    };

    /**
     * Nine finder run-length patterns; parseFinderValue yields the matching index, which
     * isValidPair later combines in base 9.
     */
    public static final int[][] finderPatterns = {
            {3, 8, 2, 1}, {3, 5, 5, 1}, {3, 3, 7, 1}, {3, 1, 9, 1}, {2, 7, 4, 1}, {2, 5, 6, 1}, {2, 3, 8, 1}, {1, 5, 7, 1}, {1, 3, 9, 1}
    };

}
