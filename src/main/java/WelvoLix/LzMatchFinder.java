/*
 * Finds LZ matches over a sliding window using hash tables that lead into a binary search tree.
 * The tree is kept in a ring of cyclicSize nodes, with two child slots per node. setLevel chooses
 * the hashing scheme and must run before configure, which sizes the arrays. findMatches records
 * (length, distance−1) pairs of increasing length at the current position and inserts that
 * position into the tree. skipBytes only inserts. Both advance through moveWindow, which rebases
 * every stored position before readPos overflows.
 */
package WelvoLix;

import java.io.IOException;

public class LzMatchFinder extends SlidingWindow
{
  int cyclicPos;
  int cyclicSize = 0;
  int matchMaxLen;
  int[] binaryTree;
  int[] hashTable;

  int searchDepth = 255;
  int hashMask;
  int hashSize = 0;
  boolean useCrcHash = true;

  int cutValue = 0;
  int minLen = 4;
  int hashBase = 0x10400;

  /**
   * The standard reflected CRC-32 table, used here only to spread bytes across hash slots.
   */
  private static final int[] CRC_TABLE = new int[256];

  static
  {
    for (int i = 0; i < 256; i++)
    {
      int r = i;
      for (int j = 0; j < 8; j++)
        if ((r & 1) != 0)
          r = (r >>> 1) ^ 0xEDB88320;
        else
          r >>>= 1;
      CRC_TABLE[i] = r;
    }
  }

  public void setLevel(int level)
  {
      // Levels above 2 use the CRC hash with 2-, 3- and 4-byte heads. In the CRC layout the first
      // 1024 slots are the 2-byte heads and the next 65536 the 3-byte heads, so the main hash
      // starts at 0x10400 = 1024 + 65536. Lower levels use one 2-byte hash at base 0 and start
      // comparisons at byte 2.
      useCrcHash = level > 2;
        
      if (useCrcHash)
      {
        this.cutValue = 0;
        this.minLen = 4;
        this.hashBase = 0x10400;
      }
      else
      {
        this.cutValue = 2;
        this.minLen = 3;
        this.hashBase = 0;
      }
  }

  @Override
  public void reset() throws IOException
  {
    super.reset();
    // Positions from an earlier stream would pass the window check, so every hash slot is emptied.
    for (int i = 0; i < hashSize; i++)
      hashTable[i] = 0;
    // The ring restarts at node 0 along with the window.
    cyclicPos = 0;
    this.adjustPositions(-1);
  }

  @Override
  public void moveWindow() throws IOException
  {
    // The ring position moves in step with readPos and wraps at cyclicSize.
    ++cyclicPos;
    if (cyclicPos >= cyclicSize)
      cyclicPos = 0;
    super.moveWindow();
    // Near the top of the int range, every stored position is shifted down so later positions do
    // not overflow.
    if (readPos == 0x3FFFFFFF) normalizeTables();
  }

  public boolean configure(int historySize, int keepAdditionalSize, int matchMaxLen,
      int reserveSize)
  {
    // Too large a history would leave no room below the normalization point, so false is returned
    // and nothing is changed.
    if (historySize > 0x3FFFFFFF - 256) return false;
    // The search depth is matchMaxLen/2 + 16; for example 273 gives 152 tree steps.
    this.searchDepth = matchMaxLen >> 1;
    this.searchDepth += 16;
    super.setWindow(historySize + keepAdditionalSize, matchMaxLen + reserveSize,
        (historySize + keepAdditionalSize + matchMaxLen + reserveSize) / 2 + 256);
    this.matchMaxLen = matchMaxLen;
    // One node per history position plus one. Two ints per node hold the smaller and larger
    // children. The arrays are reallocated only when the size changes.
    int cyclicSize = (historySize + 1);
    if (this.cyclicSize != cyclicSize)
    {
      this.cyclicSize = cyclicSize;
      binaryTree = new int[cyclicSize * 2];
    }
    int hs = 65536;
    if (this.useCrcHash)
    {
      // Rounds historySize−1 up to all ones, halves it, and keeps at least 16 bits. Example: 1<<20
      // gives 0xFFFFF, then 0x7FFFF, so hashMask is 0x7FFFF and hashSize is 0x80000 + 0x10400.
      hs = historySize - 1;
      hs |= (hs >> 1);
      hs |= (hs >> 2);
      hs |= (hs >> 4);
      hs |= (hs >> 8);
      hs >>= 1;
      hs |= 0xFFFF;
      if (hs > (1 << 24))
        hs >>= 1;
      hashMask = hs;
      hs++;
      hs += hashBase;
    }
    if (hs != hashSize)
    {
      hashSize = hs;
      hashTable = new int[hs];
    }
    return true;
  }

  /**
   * Fills distances with pairs and returns how many ints were written, which is 0 when no match is
   * found. Lengths in successive pairs strictly increase. The current position is inserted into
   * the tree in every case.
   */
  public int findMatches(int[] distances) throws IOException
  {
    int lenLimit;
    if (readPos + matchMaxLen <= limit)
      lenLimit = matchMaxLen;
    else
    {
      lenLimit = limit - readPos;
      // The hash reads up to four bytes ahead, so with fewer than minLen bytes left the position
      // is only skipped.
      if (lenLimit < minLen)
      {
        moveWindow();
        return 0;
      }
    }

    int offset = 0;
    // Positions at or below this bound are outside the ring. A stored 0 means an empty slot.
    int matchMinPos = (readPos > cyclicSize) ? (readPos - cyclicSize) : 0;
    int currentOffset = bufOffset + readPos;
    int maxLen = 1;
    int hashValue, hash2Value = 0, hash3Value = 0;

    if (useCrcHash)
    {
      int temp = CRC_TABLE[(buffer[currentOffset] & 0xFF)] ^ (buffer[currentOffset + 1] & 0xFF);
      hash2Value = temp & 0x3FF;
      temp ^= ((buffer[currentOffset + 2] & 0xFF) << 8);
      hash3Value = temp & 0xFFFF;
      hashValue = (temp ^ (CRC_TABLE[(buffer[currentOffset + 3] & 0xFF)] << 5))
          & hashMask;
    }
    else
      hashValue = ((buffer[currentOffset] & 0xFF) ^ ((buffer[currentOffset + 1] & 0xFF) << 8));

    int curMatch = hashTable[(hashBase + hashValue)];
    if (useCrcHash)
    {
      int curMatch2 = hashTable[hash2Value];
      int curMatch3 = hashTable[1024 + hash3Value];
      hashTable[hash2Value] = readPos;
      hashTable[1024 + hash3Value] = readPos;
      // The short heads are checked only on their first byte and reported as length 2 or 3.
      if (curMatch2 > matchMinPos)
        if (buffer[bufOffset + curMatch2] == buffer[currentOffset])
        {
          distances[offset++] = maxLen = 2;
          distances[offset++] = readPos - curMatch2 - 1;
        }
      if (curMatch3 > matchMinPos)
        if (buffer[bufOffset + curMatch3] == buffer[currentOffset])
        {
          // When the 3-byte head is the same position as the 2-byte head, the length-2 pair is
          // overwritten instead of repeated.
          if (curMatch3 == curMatch2)
            offset -= 2;
          distances[offset++] = maxLen = 3;
          distances[offset++] = readPos - curMatch3 - 1;
          curMatch2 = curMatch3;
        }
      // When the best short candidate is also the head of the main chain, its pair is dropped and
      // maxLen reset. The tree walk then reports it with its full length.
      if (offset != 0 && curMatch2 == curMatch)
      {
        offset -= 2;
        maxLen = 1;
      }
    }
    hashTable[(hashBase + hashValue)] = readPos;

    // ptr0 and ptr1 are the open child slots that receive nodes greater than and less than the
    // current string.
    int ptr0 = (cyclicPos << 1) + 1;
    int ptr1 = (cyclicPos << 1);

    int len0, len1;
    len0 = len1 = cutValue;
    if (cutValue != 0 && curMatch > matchMinPos)
    {
      // In the 2-byte mode the first cutValue bytes are assumed equal from the hash. A mismatch at
      // byte cutValue yields a match of exactly that length.
      if (buffer[bufOffset + curMatch + cutValue] != buffer[currentOffset + cutValue])
      {
        distances[offset++] = maxLen = cutValue;
        distances[offset++] = readPos - curMatch - 1;
      }
    }

    int count = searchDepth;
    for (;;)
    {
      // Stops at an out-of-window candidate or after searchDepth steps. The open child slots are
      // closed with 0.
      if (curMatch <= matchMinPos || count-- == 0)
      {
        binaryTree[ptr1] = 0;
        binaryTree[ptr0] = 0;
        break;
      }

      int delta = readPos - curMatch;
      // Maps the candidate's distance back into the ring. Example: this.cyclicPos 3, delta 5,
      // cyclicSize 10 gives node 8.
      int cyclicPos = (delta <= this.cyclicPos) ? (this.cyclicPos - delta)
          : (this.cyclicPos - delta + this.cyclicSize);

      int pby1 = bufOffset + curMatch;
      // Both bounds already share their first len0 and len1 bytes with the current string, so
      // comparison can start at the smaller of the two.
      int len = Math.min(len0, len1);
      if (buffer[pby1 + len] == buffer[currentOffset + len])
      {
        while(++len != lenLimit)
          if (buffer[pby1 + len] != buffer[currentOffset + len])
            break;
        if (maxLen < len)
        {
          distances[offset++] = maxLen = len;
          distances[offset++] = delta - 1;
          // At a full-length match the candidate's children are taken over, so the new node
          // replaces it in the tree.
          if (len == lenLimit)
          {
            binaryTree[ptr1] = binaryTree[(cyclicPos << 1)];
            binaryTree[ptr0] = binaryTree[(cyclicPos << 1) + 1];
            break;
          }
        }
      }

      // Bytes compare as unsigned. A smaller candidate hangs on the less side and the walk
      // continues into its larger child; otherwise the mirror case applies.
      if ((buffer[pby1 + len] & 0xFF) < (buffer[currentOffset + len] & 0xFF))
      {
        binaryTree[ptr1] = curMatch;
        ptr1 = (cyclicPos << 1) + 1;
        curMatch = binaryTree[ptr1];
        len1 = len;
      }
      else
      {
        binaryTree[ptr0] = curMatch;
        ptr0 = (cyclicPos << 1);
        curMatch =  binaryTree[ptr0];
        len0 = len;
      }
    }
    moveWindow();
    return offset;
  }

  /**
   * Expects count ≥ 1, since the do-while decrements before testing. It performs the same tree
   * insertion as findMatches without recording matches.
   */
  public void skipBytes(int count) throws IOException
  {
    do {
      int lenLimit;
      if (readPos + matchMaxLen <= limit)
        lenLimit = matchMaxLen;
      else
      {
        lenLimit = limit - readPos;
        if (lenLimit < minLen)
        {
          moveWindow();
          continue;
        }
      }

      int matchMinPos = (readPos > cyclicSize) ? (readPos - cyclicSize) : 0;
      int currentOffset = bufOffset + readPos;
      int hashValue;
      if (useCrcHash)
      {
        int temp = CRC_TABLE[(buffer[currentOffset] & 0xFF)] ^ (buffer[currentOffset + 1] & 0xFF);
        // The short-head slots are still updated so later findMatches calls see these positions.
        hashTable[(temp & 0x3FF)] = readPos;
        temp ^= ((buffer[currentOffset + 2] & 0xFF) << 8);
        hashTable[1024 + (temp & 0xFFFF)] = readPos;
        hashValue = (temp ^ (CRC_TABLE[buffer[currentOffset + 3] & 0xFF] << 5)) & hashMask;
      }
      else
        hashValue = (buffer[currentOffset] & 0xFF) ^ ((buffer[currentOffset + 1] & 0xFF) << 8);

      int curMatch = hashTable[(hashBase + hashValue)];
      hashTable[(hashBase + hashValue)] = readPos;

      int ptr0 = (cyclicPos << 1) + 1;
      int ptr1 = (cyclicPos << 1);

      int len0, len1;
      len0 = len1 = cutValue;

      int count2 = searchDepth;
      for (;;)
      {
        if (curMatch <= matchMinPos || count2-- == 0)
        {
          binaryTree[ptr1] = 0;
          binaryTree[ptr0] = 0;
          break;
        }

        int delta = readPos - curMatch;
        int cyclicPos = (delta <= this.cyclicPos) ? (this.cyclicPos - delta)
            : (this.cyclicPos - delta + this.cyclicSize);

        int pby1 = bufOffset + curMatch;
        int len = Math.min(len0, len1);
        if (buffer[pby1 + len] == buffer[currentOffset + len])
        {
          while(++len != lenLimit)
            if (buffer[pby1 + len] != buffer[currentOffset + len])
              break;
          if (len == lenLimit)
          {
            binaryTree[ptr1] = binaryTree[(cyclicPos << 1)];
            binaryTree[ptr0] = binaryTree[(cyclicPos << 1) + 1];
            break;
          }
        }

        if ((buffer[pby1 + len] & 0xFF) < (buffer[currentOffset + len] & 0xFF))
        {
          binaryTree[ptr1] = curMatch;
          ptr1 = (cyclicPos << 1) + 1;
          curMatch = binaryTree[ptr1];
          len1 = len;
        }
        else
        {
          binaryTree[ptr0] = curMatch;
          ptr0 = (cyclicPos << 1);
          curMatch =  binaryTree[ptr0];
          len0 = len;
        }
      }
      moveWindow();
    } while(--count != 0);
  }

  /**
   * Shifts every position down by subValue and turns any that fall to or below zero into 0, the
   * empty marker. Example: subValue 100 maps 150 to 50 and 80 to 0.
   */
  void rebaseArray(int[] array, int len, int subValue)
  {
    for (int i = 0; i < len; i++)
    {
      int value = array[i];
      array[i] = (value <= subValue) ? 0 : value - subValue;
    }
  }

  void normalizeTables()
  {
    // Subtracting readPos − cyclicSize keeps the ring's window positive. adjustPositions receives
    // the same amount.
    int subValue = readPos - cyclicSize;
    rebaseArray(binaryTree, cyclicSize * 2, subValue);
    rebaseArray(hashTable, hashSize, subValue);
    this.adjustPositions(subValue);
  }

}
