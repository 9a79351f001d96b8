package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;

public class SourceTokenizer implements TokenSource, FileTypeCache, FileTypeScanner {
  private int state;
  private String errorMessage;
  private char[] source;
  private int sourceEnd;
  private int backslashRun;
  private int braceDepth;
  private int lookahead;
  private int currentChar;
  private int tokenStart;
  private int tokenEnd;
  private int readPos;
  private char[] tokenBuffer;
  private int tokenLength;

  private int lineNumber;
  private String sourceName;
  private DialectKind mode;
  private InputSource2 context;
  private boolean inBlockComment;
  private boolean pendingString;
  private boolean inTemplate;
  private boolean firstPass;
  private boolean allowTypeKeyword;
  private boolean allowLambdaKeyword;
  private boolean allowArrowOps;
  private boolean singleLine;
  private boolean preferRaw;

  private static final int STATE_BLOCK_COMMENT = 1;
  private static final int STATE_TEXT_BLOCK = 2;
  private static final int STATE_TEMPLATE = 4;
  private static final int NO_TOKEN = -1;
  private static final int MAX_KEYWORD_LENGTH = 12;
  private static final int TABLE_SIZE_ONE = 2;
  private static final boolean[] tokenHasValue;
  private static final boolean[] stringEscapeChars;
  private static final boolean[] regexEscapeChars = new boolean[256];
  private static final Keyword[] keywordTable;
  private static final Keyword typeKeyword;
  private static final Keyword lambdaKeyword;

  private static final CharKind[] charClasses;
  private static List<Keyword> keywordCache;
  private static final String[] messages;
  
  public SourceTokenizer() {
    this.tokenBuffer = new char[100];
  }
  
  public static String unescapeUnicode(final char[] chars, final int start, final int end) {
    final char[] buffer = new char[end - start + 1];
    int backslashRun = 0;
    int j = 0;
    int c;
    byte hexValue;
    for (int i = start; i <= end; ++i) {
      if (chars[i] != '\\') {
        backslashRun = 0;
        buffer[j++] = chars[i];
      }
      else if (++backslashRun % 2 != 0 && i + 1 <= end && chars[i + 1] == 'u') {
        backslashRun = 0;
        do {
          ++i;
        } while (i <= end && chars[i] == 'u');
        c = 0;
        for (int k = 0; k < 4 && i <= end; ++k) {
          hexValue = HexDigits.digitValue(chars[i++]);
          if (hexValue < 0) {
            break;
          }
          c = (char)(c << 4) + hexValue;
        }
        --i;
        buffer[j++] = (char)c;
      }
      else {
        buffer[j++] = '\\';
      }
    }
    return new String(buffer, 0, j);
  }
  
  public static String parseQualifiedName(final char[] chars, final int offset) {
    final SourceTokenizer tokenizer = new SourceTokenizer();
    tokenizer.reset(null, chars, offset, "", DialectKind.CSD);
    final TokenSpan tokenSpan = new TokenSpan();
    int token;
    do {
      token = tokenizer.nextToken(tokenSpan);
    } while (token != 0 && token != 289 && token != 341);
    if (token != 289) {
      tokenizer.takeMessage();
      return null;
    }
    final StringBuilder sb = new StringBuilder();
    while ((token = tokenizer.nextToken(tokenSpan)) == 308) {
      sb.append(new String(chars, tokenSpan.start, tokenSpan.end - tokenSpan.start + 1));
      token = tokenizer.nextToken(tokenSpan);
      if (token != 46) {
        break;
      }
      sb.append('.');
    }
    tokenizer.takeMessage();
    if (token == 341) {
      return null;
    }
    return sb.toString();
  }
  
  @Override
  public LexState scan(final InputSource2 user, final char[] text, final char[] styles, final int start, final int limit, final LexState initialState, final LexState finalStateOut, final ErrorListener listener) {
    this.mode = DialectKind.CSD;
    this.firstPass = true;
    this.context = user;
    this.allowTypeKeyword = user.isOptionEnabled(55);
    this.allowLambdaKeyword = user.isOptionEnabled(56);
    this.allowArrowOps = user.isOptionEnabled(57);
    Deque delimiters;
    if (initialState instanceof StackedLexState) {
      delimiters = new ArrayDeque<>(((StackedLexState<Boolean>)initialState).stack);
    }
    else {
      delimiters = new ArrayDeque<>();
    }
    this.inBlockComment = (initialState.getFlags() & 0x1) != 0x0;
    this.pendingString = ((initialState.getFlags() & 0x2) != 0x0);
    this.inTemplate = ((initialState.getFlags() & 0x4) != 0x0);
    boolean inNestingState = this.inBlockComment;
    boolean inStringState = this.pendingString;
    this.source = text;
    this.sourceEnd = limit;
    this.braceDepth = 0;
    this.backslashRun = 0;
    this.readPos = start;
    // skip positions flagged as already handled
    while (this.readPos < this.sourceEnd && (styles[this.readPos] & 0x200) != 0x0) {
      ++this.readPos;
    }
    this.advance();
    int nextCheck = -1;
    int prev = this.tokenEnd;
    final TokenSpan tokenSpan = new TokenSpan();
    int token;
    while ((token = this.scanToken(tokenSpan, delimiters)) != 0) {
      // clear the style of the gap before the token
      for (; prev < tokenSpan.start; prev++) {
        final char c = styles[prev];
        if ((c & 0x200) == 0x0 && (c & 0x100) == 0x0) {
          styles[prev] &= 0xFF00;
          if (nextCheck < 0 && (styles[prev] & 0x3F) != (c & 0x3F)) {
            nextCheck = prev;
          }
        }
      }
      int styleCode = 0;
      switch (token) {
        case 40:
        case 41:
          styleCode = 14;
          break;
        case 91:
        case 93:
          styleCode = 15;
          break;
        case 123:
        case 125:
          styleCode = 13;
          break;
        case 308:
          styleCode = 6;
          break;
        case 309:
          styleCode = 4;
          break;
        case 312:
          styleCode = 1;
          break;
        case 342:
          styleCode = 2;
          break;
        case 343:
          styleCode = 3;
          break;
        case 344:
          styleCode = 5;
          break;
        default:
          break;
      }
      int pos;
      for (pos = tokenSpan.start; pos <= tokenSpan.end; pos++) {
        final char c = styles[pos];
        if ((c & 0x200) == 0x0 && (c & 0x100) == 0x0) {
          styles[pos] &= 0xFF00;
          styles[pos] |= styleCode;
          if (nextCheck < 0 && (styles[pos] & 0x3F) != (c & 0x3F)) {
            nextCheck = pos;
          }
        }
      }
      prev = pos;
      // 0x80 marks a token end, 0x40 a token start outside of open comments and strings
      if (!this.inBlockComment && !this.pendingString) {
        styles[tokenSpan.end] |= 0x80;
      }
      if (!inNestingState && !inStringState) {
        styles[tokenSpan.start] |= 0x40;
        continue;
      }
      inNestingState = false;
      inStringState = false;
    }
    for (; prev < limit; prev++) {
      final char c = styles[prev];
      if ((c & 0x200) == 0x0 && (c & 0x100) == 0x0) {
        styles[prev] &= 0xFF00;
        if (nextCheck < 0 && (styles[prev] & 0x3F) != (c & 0x3F)) {
          nextCheck = prev;
        }
      }
    }
    this.source = null;
    if (listener != null) {
      listener.firstChangedAt(nextCheck);
    }
    int endState = 0;
    if (this.inBlockComment) {
      endState = 1;
    }
    else if (this.pendingString) {
      endState = 2;
    }
    else if (this.inTemplate) {
      endState = 4;
    }
    if (!delimiters.isEmpty()) {
      return new StackedLexState<>(endState, delimiters);
    }
    return LexState.of(endState);
  }
  
  public String takeMessage() {
    this.source = null;
    final String message = this.errorMessage;
    this.errorMessage = null;
    return message;
  }
  
  @Override
  public int getState() {
    return this.state;
  }
  
  @Override
  public String getResult() {
    return this.errorMessage;
  }
  
  public String currentText() {
    return new String(this.tokenBuffer, 0, this.tokenLength);
  }
  
  public int positionOf(final int offset) {
    return LineIndex.lineAt(offset, this.source, this.sourceEnd);
  }
  
  @Override
  public void reset(final InputSource2 user, final char[] data, final int charCount, final String displayName, final DialectKind mode) {
    this.errorMessage = null;
    this.state = 0;
    this.sourceName = displayName;
    this.firstPass = false;
    this.sourceEnd = charCount;
    this.readPos = 0;
    this.backslashRun = 0;
    this.mode = mode;
    this.context = user;
    this.allowTypeKeyword = (user != null && user.isOptionEnabled(55));
    this.allowLambdaKeyword = (user != null && user.isOptionEnabled(56));
    this.allowArrowOps = (user != null && user.isOptionEnabled(57));
    this.source = data;
    this.tokenLength = 0;
    this.singleLine = false;
    this.braceDepth = 0;
    this.lineNumber = 0;
    this.advance();
  }
  
  public boolean isInBlockComment() {
    return this.inBlockComment;
  }
  
  public boolean isPendingString() {
    return this.pendingString;
  }
  
  @Override
  public int nextToken(final TokenSpan dst) {
    return this.scanToken(dst, null);
  }
  
  public int scanToken(final TokenSpan tokenSpan, final Deque<Boolean> nestingStack) {
    int token = -1;
    int tokenStart = 0;
    int tokenLine = 0;
    while (token == -1) {
      tokenStart = this.tokenEnd;
      tokenLine = this.lineNumber;
      if (this.firstPass && this.inTemplate) {
        this.inTemplate = false;
        if (this.lookahead == -1) {
          token = 0;
        }
        else {
          token = 312;
          this.scanStringBody(nestingStack);
          if (this.lookahead == 34) {
            this.advance();
          }
        }
        break;
      }
      if (this.firstPass && this.pendingString) {
        if (this.lookahead == -1) {
          token = 0;
        }
        else {
          token = 312;
          if (this.scanTextBlock(nestingStack) || this.lookahead == 34) {
            this.pendingString = false;
          }
          if (this.lookahead == 34) {
            this.advance();
          }
        }
        break;
      }
      this.advance();
      if (this.currentChar == -1) {
        token = 0;
        break;
      }
      if (this.firstPass && this.inBlockComment) {
        token = 343;
        while (this.currentChar != -1) {
          if (this.currentChar == 42 && this.lookahead == 47) {
            this.inBlockComment = false;
            this.advance();
            break;
          }
          this.advance();
        }
        break;
      }
      int codePoint = this.currentChar;
      if (this.currentChar >= 55296 && this.currentChar <= 56319) {
        codePoint = Character.toCodePoint((char)this.currentChar, (char)this.lookahead);
      }
      if (Character.isJavaIdentifierStart(codePoint)) {
        token = 308;
        int i = 0;
        this.tokenBuffer[i++] = (char)this.currentChar;
        if (this.currentChar != codePoint) {
          this.advance();
          this.tokenBuffer[i++] = (char)this.currentChar;
        }
        while (this.lookahead != -1) {
          int nextCp = this.lookahead;
          if (this.lookahead >= 55296 && this.lookahead <= 56319) {
            this.advance();
            nextCp = Character.toCodePoint((char)this.currentChar, (char)this.lookahead);
          }
          if (!Character.isJavaIdentifierPart(nextCp)) {
            break;
          }
          if (i + 1 >= this.tokenBuffer.length) {
            char[] newBuf = new char[this.tokenBuffer.length * 2];
            System.arraycopy(this.tokenBuffer, 0, newBuf, 0, this.tokenBuffer.length);
            this.tokenBuffer = newBuf;
          }
          if (this.lookahead != nextCp) {
            this.tokenBuffer[i++] = (char)this.currentChar;
          }
          this.tokenBuffer[i++] = (char)this.lookahead;
          this.advance();
        }
        this.tokenLength = i;
        if (i >= 2 && i <= 12) {
          // hash slot into the keyword table
          final int slot = (this.tokenBuffer[0] * 31 + i * 7 + (this.tokenBuffer[1] << 2)) & 0x7F;
          if (SourceTokenizer.keywordTable[slot] != null && SourceTokenizer.keywordTable[slot].matches(this.tokenBuffer, i)) {
            token = SourceTokenizer.keywordTable[slot].getToken();
          }
          if (token == 308) {
            if (slot == 15 && this.allowLambdaKeyword && SourceTokenizer.lambdaKeyword.matches(this.tokenBuffer, i)) {
              token = SourceTokenizer.lambdaKeyword.getToken();
            }
            else if (slot == 53 && this.allowTypeKeyword && SourceTokenizer.typeKeyword.matches(this.tokenBuffer, i)) {
              token = SourceTokenizer.typeKeyword.getToken();
            }
          }
          if (this.firstPass && token != 308) {
            token = 342;
          }
          if (token == 272 && this.mode == DialectKind.CSD) {
            final int savedPos = this.readPos;
            final int savedEnd = this.tokenEnd;
            final int savedStart = this.tokenStart;
            final int savedCurrentChar = this.lookahead;
            while (this.lookahead == 32 || this.lookahead == 9) {
              this.advance();
            }
            if (this.lookahead == 105) {
              this.advance();
              if (this.lookahead == 102) {
                this.advance();
                if ((this.lookahead & 0xFFFF) == this.lookahead && !Character.isJavaIdentifierPart((char)this.lookahead)) {
                  token = 340;
                }
              }
            }
            if (token != 340) {
              this.readPos = savedPos;
              this.tokenEnd = savedEnd;
              this.tokenStart = savedStart;
              this.lookahead = savedCurrentChar;
            }
          }
        }
      }
      else if (!CharClass2.isDigit(this.currentChar) && (this.currentChar != 46 || !CharClass2.isDigit(this.lookahead))) {
        switch (this.currentChar) {
          case -1: {
            token = 0;
            break;
          }
          case 33: {
            token = (this.firstPass ? 344 : 33);
            if (this.lookahead == 61) {
              if (!this.firstPass) {
                token = 323;
              }
              this.advance();
              break;
            }
            break;
          }
          case 34: {
            token = 312;
            final boolean prefixOk = this.scanStringBody(nestingStack);
            if (this.lookahead != 34) {
              if (!this.firstPass) {
                token = 341;
                this.reportErrorAt(SourceTokenizer.messages[27], tokenStart, tokenStart, false);
              }
              break;
            }
            this.advance();
            if (this.lookahead != 34 || !prefixOk) {
              break;
            }
            this.advance();
            if (this.lookahead == 13) {
              this.advance();
            }
            if (this.lookahead != 10 && (this.lookahead != -1 || !this.firstPass)) {
              token = 341;
              this.reportErrorAt(SourceTokenizer.messages[58], this.tokenEnd, this.tokenEnd, false);
              break;
            }
            if (this.mode == DialectKind.CPG) {
              TokenRecorder.lineBreak(this.tokenEnd);
            }
            this.advance();
            final boolean closed = this.scanTextBlock(nestingStack);
            if (this.lookahead == 34) {
              this.advance();
              break;
            }
            if (!this.firstPass) {
              token = 341;
            }
            if ((this.firstPass && !closed) || this.mode == DialectKind.EVAL) {
              this.pendingString = true;
            }
            break;
          }
          case 37: {
            token = (this.firstPass ? 344 : 37);
            if (this.lookahead == 61) {
              if (!this.firstPass) {
                token = 328;
              }
              this.advance();
            }
            break;
          }
          case 38: {
            token = (this.firstPass ? 344 : 38);
            if (this.lookahead == 61) {
              if (!this.firstPass) {
                token = 334;
              }
              this.advance();
              break;
            }
            if (this.lookahead == 38) {
              if (!this.firstPass) {
                token = 324;
              }
              this.advance();
              break;
            }
            break;
          }
          case 58: {
            token = (this.firstPass ? 344 : 58);
            if (!this.allowArrowOps || this.lookahead != 58) {
              break;
            }
            if (!this.firstPass) {
              token = 338;
            }
            this.advance();
            break;
          }
          case 60: {
            token = (this.firstPass ? 344 : 60);
            if (this.lookahead == 61) {
              if (!this.firstPass) {
                token = 320;
              }
              this.advance();
              break;
            }
            if (this.lookahead == 60) {
              if (!this.firstPass) {
                token = 317;
              }
              this.advance();
              if (this.lookahead == 61) {
                if (!this.firstPass) {
                  token = 331;
                }
                this.advance();
                break;
              }
              break;
            }
            break;
          }
          case 61: {
            token = (this.firstPass ? 344 : 61);
            if (this.lookahead == 61) {
              if (!this.firstPass) {
                token = 322;
              }
              this.advance();
              break;
            }
            break;
          }
          case 62: {
            token = (this.firstPass ? 344 : 62);
            if (this.lookahead == 61) {
              if (!this.firstPass) {
                token = 321;
              }
              this.advance();
              break;
            }
            if (this.lookahead == 62) {
              if (!this.firstPass) {
                token = 318;
              }
              this.advance();
              if (this.lookahead == 61) {
                if (!this.firstPass) {
                  token = 332;
                }
                this.advance();
                break;
              }
              if (this.lookahead == 62) {
                if (!this.firstPass) {
                  token = 319;
                }
                this.advance();
                if (this.lookahead == 61) {
                  if (!this.firstPass) {
                    token = 333;
                  }
                  this.advance();
                  break;
                }
                break;
              }
              break;
            }
            break;
          }
          case 64: {
            token = (this.firstPass ? 344 : 64);
            break;
          }
          case 94: {
            token = (this.firstPass ? 344 : 94);
            if (this.lookahead == 61) {
              if (!this.firstPass) {
                token = 335;
              }
              this.advance();
              break;
            }
            break;
          }
          case 124: {
            token = (this.firstPass ? 344 : 124);
            if (this.lookahead == 61) {
              if (!this.firstPass) {
                token = 336;
              }
              this.advance();
              break;
            }
            if (this.lookahead == 124) {
              if (!this.firstPass) {
                token = 325;
              }
              this.advance();
              break;
            }
            break;
          }
          case 43: {
            token = (this.firstPass ? 344 : 43);
            if (this.lookahead == 61) {
              if (!this.firstPass) {
                token = 329;
              }
              this.advance();
              break;
            }
            if (this.lookahead == 43) {
              if (!this.firstPass) {
                token = 315;
              }
              this.advance();
              break;
            }
            break;
          }
          case 45: {
            token = (this.firstPass ? 344 : 45);
            if (this.lookahead == 61) {
              if (!this.firstPass) {
                token = 330;
              }
              this.advance();
              break;
            }
            if (this.lookahead == 45) {
              if (!this.firstPass) {
                token = 316;
              }
              this.advance();
              break;
            }
            if (!this.allowArrowOps || this.lookahead != 62) {
              break;
            }
            if (!this.firstPass) {
              token = 339;
            }
            this.advance();
            break;
          }
          case 47: {
            if (this.lookahead == 42) {
              if (this.firstPass || this.mode == DialectKind.COMP) {
                token = 343;
              }
              this.advance();
              boolean closed = false;
              // the first step may not close the comment, so "/*/" stays open
              boolean firstStep = true;
              while (this.lookahead != -1) {
                if (this.currentChar == 42 && this.lookahead == 47 && !firstStep) {
                  closed = true;
                  break;
                }
                if (this.lookahead == 10) {
                  if (this.mode == DialectKind.CPG) {
                    TokenRecorder.lineBreak(this.tokenEnd);
                  }
                  do {
                    this.advance();
                  } while (this.lookahead == 32 || this.lookahead == 9);
                }
                else {
                  this.advance();
                }
                firstStep = false;
              }
              if (closed) {
                if (this.mode == DialectKind.CPG) {
                  TokenRecorder.comment(tokenStart, this.tokenEnd);
                }
                this.advance();
              }
              else if (this.mode == DialectKind.EVAL) {
                this.inBlockComment = true;
                token = 341;
              }
              else if (!this.firstPass) {
                token = 341;
                this.reportErrorAt(SourceTokenizer.messages[26], tokenStart, tokenStart, false);
              }
              else {
                this.inBlockComment = true;
              }
              break;
            }
            if (this.lookahead == 47) {
              if (this.firstPass || this.mode == DialectKind.COMP) {
                token = 343;
              }
              while (this.lookahead != -1 && this.lookahead != 10 && this.lookahead != 13) {
                this.advance();
              }
              if (this.mode == DialectKind.CPG) {
                TokenRecorder.comment(tokenStart, this.tokenEnd - 1);
              }
              break;
            }
            if (this.lookahead == 61) {
              token = (this.firstPass ? 344 : 327);
              this.advance();
              break;
            }
            token = (this.firstPass ? 344 : 47);
            break;
          }
          case 46: {
            if (this.lookahead == 46) {
              this.advance();
              if (this.lookahead == 46) {
                token = (this.firstPass ? 344 : 337);
                this.advance();
              }
              else {
                this.reportErrorAt(SourceTokenizer.messages[31], tokenStart, this.tokenEnd - 1, false);
                token = 46;
              }
              break;
            }
            token = 46;
            break;
          }
          case 10: {
            if (this.mode == DialectKind.CPG) {
              TokenRecorder.lineBreak(tokenStart);
            }
            break;
          }
          case 42: {
            token = (this.firstPass ? 344 : 42);
            if (this.lookahead == 61) {
              if (!this.firstPass) {
                token = 326;
              }
              this.advance();
              break;
            }
            break;
          }
          case 39: {
            if (this.lookahead == 39 || this.lookahead == 92 || this.lookahead == 10 || this.lookahead == 13) {
              token = 341;
              if (this.lookahead != 92) {
                this.reportErrorAt(SourceTokenizer.messages[34], tokenStart, tokenStart, false);
                break;
              }
              this.advance();
              if (this.mode == DialectKind.EVAL && this.lookahead >= 0 && this.lookahead < 256 && !SourceTokenizer.stringEscapeChars[this.lookahead]) {
                this.reportErrorAt(SourceTokenizer.messages[65], this.tokenEnd, this.tokenEnd + 1, false);
              }
              final int firstEscapeChar = this.lookahead;
              if (this.lookahead != -1) {
                this.advance();
              }
              int nonEscapeCharCount = 1;
              boolean invalidOctal = false;
              for (; this.lookahead != -1 && this.lookahead != 39 && this.lookahead != 10 && this.lookahead != 13; this.advance()) {
                ++nonEscapeCharCount;
                if (this.lookahead < 48 || this.lookahead > 55) {
                  invalidOctal = true;
                }
              }
              if (this.lookahead == 39) {
                token = (this.firstPass ? 312 : 311);
                this.advance();
              }
              else {
                token = 341;
                this.reportErrorAt(SourceTokenizer.messages[34], tokenStart, tokenStart, false);
              }
              if (this.mode == DialectKind.EVAL) {
                if (firstEscapeChar >= 48 && firstEscapeChar <= 55) {
                  if (invalidOctal || nonEscapeCharCount > 3 || (nonEscapeCharCount == 3 && firstEscapeChar > 51)) {
                    token = 341;
                    this.reportErrorAt(SourceTokenizer.messages[34], tokenStart, tokenStart, false);
                  }
                }
                else if (nonEscapeCharCount > 1) {
                  token = 341;
                  this.reportErrorAt(SourceTokenizer.messages[34], tokenStart, tokenStart, false);
                }
              }
              break;
            }
            else {
              this.advance();
              token = (this.firstPass ? 312 : 311);
              if (this.lookahead == 39) {
                this.advance();
                break;
              }
              token = 341;
              this.reportErrorAt(SourceTokenizer.messages[60], tokenStart, tokenStart, false);
              break;
            }
          }
          default: {
            if (this.currentChar == 96 && (this.firstPass || this.mode == DialectKind.EVAL || this.mode == DialectKind.INFO3)) {
              token = ((this.mode == DialectKind.EVAL || this.mode == DialectKind.INFO3) ? 314 : 308);
              while (this.lookahead != -1 && this.lookahead != 96) {
                this.advance();
              }
              if (this.lookahead == 96) {
                this.advance();
              }
              else {
                token = 341;
                this.reportErrorAt(SourceTokenizer.messages[50], tokenStart, tokenStart, false);
              }
              break;
            }
            if (this.firstPass && this.currentChar == 125 && !nestingStack.isEmpty()) {
              token = 125;
              if (nestingStack.pop() == Boolean.TRUE) {
                this.pendingString = true;
              }
              else {
                this.inTemplate = true;
              }
              break;
            }
            if ((this.currentChar & 0xFF) == this.currentChar && SourceTokenizer.charClasses[this.currentChar] != CharKind.N) {
              token = (this.firstPass && (this.currentChar & 0xFF) == this.currentChar && SourceTokenizer.charClasses[this.currentChar] == CharKind.O) ? 344 : this.currentChar;
              break;
            }
            break;
          }
        }
      }
      else {
        token = 309;
        if (this.currentChar == 48 && (this.lookahead == -1 || this.lookahead == 120 || this.lookahead == 88 || this.lookahead == 98 || this.lookahead == 66)) {
          if (this.lookahead == 120 || this.lookahead == 88) {
            this.advance();
            if (this.lookahead == 95) {
              this.reportErrorAt(SourceTokenizer.messages[21], this.tokenEnd, this.tokenEnd, false);
            }
            while (CharClass2.isHexDigit(this.lookahead) || this.lookahead == 95) {
              this.advance();
            }
            boolean hexFractionFound = false;
            if (this.lookahead == 46) {
              hexFractionFound = true;
              this.advance();
              if (this.lookahead == 95) {
                this.reportErrorAt(SourceTokenizer.messages[21], this.tokenEnd, this.tokenEnd, false);
              }
              while (CharClass2.isHexDigit(this.lookahead) || this.lookahead == 95) {
                this.advance();
              }
            }
            if (this.lookahead == 112 || this.lookahead == 80) {
              this.advance();
              if (this.lookahead == 43 || this.lookahead == 45) {
                this.advance();
              }
              if (this.lookahead == 95) {
                this.reportErrorAt(SourceTokenizer.messages[21], this.tokenEnd, this.tokenEnd, false);
              }
              while (CharClass2.isDigit(this.lookahead) || this.lookahead == 95) {
                this.advance();
              }
            }
            else if (hexFractionFound) {
              this.reportErrorAt(SourceTokenizer.messages[23], tokenStart, this.tokenEnd - 1, false);
            }
            if (this.currentChar == 95) {
              this.reportErrorAt(SourceTokenizer.messages[21], this.tokenStart, this.tokenEnd - 1, false);
            }
            if (this.lookahead == 102 || this.lookahead == 70 || this.lookahead == 100 || this.lookahead == 68) {
              this.advance();
            }
          }
          else if (this.lookahead == 98 || this.lookahead == 66) {
            this.advance();
            if (this.lookahead == 95) {
              this.reportErrorAt(SourceTokenizer.messages[21], this.tokenEnd, this.tokenEnd, false);
            }
            while (this.lookahead == 48 || this.lookahead == 49 || this.lookahead == 95) {
              this.advance();
            }
            if (this.currentChar == 95) {
              this.reportErrorAt(SourceTokenizer.messages[21], this.tokenStart, this.tokenEnd - 1, false);
            }
          }
          if (this.lookahead == 108 || this.lookahead == 76) {
            this.advance();
          }
        }
        else {
          boolean hasFraction = this.currentChar == 46;
          while (CharClass2.isDigit(this.lookahead) || this.lookahead == 95) {
            this.advance();
          }
          if (!hasFraction) {
            hasFraction = (this.lookahead == 46);
            if (hasFraction) {
              this.advance();
              if (this.lookahead == 95) {
                this.reportErrorAt(SourceTokenizer.messages[39], this.tokenEnd, this.tokenEnd, false);
              }
              while (CharClass2.isDigit(this.lookahead) || this.lookahead == 95) {
                this.advance();
              }
            }
          }
          if (this.currentChar == 95) {
            this.reportErrorAt(SourceTokenizer.messages[21], this.tokenStart, this.tokenEnd - 1, false);
          }
          if (this.lookahead == 101 || this.lookahead == 69) {
            this.advance();
            if (this.lookahead == 43 || this.lookahead == 45) {
              this.advance();
            }
            if (this.lookahead == 95) {
              this.reportErrorAt(SourceTokenizer.messages[21], this.tokenEnd, this.tokenEnd, false);
            }
            int expDigits = 0;
            while (CharClass2.isDigit(this.lookahead) || this.lookahead == 95) {
              this.advance();
              ++expDigits;
            }
            if (expDigits == 0) {
              this.reportErrorAt(SourceTokenizer.messages[49], tokenStart, this.tokenEnd, false);
            }
            if (this.currentChar == 95) {
              this.reportErrorAt(SourceTokenizer.messages[21], this.tokenStart, this.tokenEnd - 1, false);
            }
            if (this.lookahead == 102 || this.lookahead == 70 || this.lookahead == 100 || this.lookahead == 68) {
              this.advance();
            }
          }
          else if ((!hasFraction && (this.lookahead == 108 || this.lookahead == 76)) || this.lookahead == 102 || this.lookahead == 70 || this.lookahead == 100 || this.lookahead == 68) {
            this.advance();
          }
        }
      }
      // the INFO modes only report tokens at the outermost brace levels
      if (this.mode == DialectKind.INFO || this.mode == DialectKind.INFO2) {
        final int mid = (this.mode == DialectKind.INFO) ? 0 : 1;
        int onBraceCheck = this.braceDepth;
        if (token == 123) {
          ++this.braceDepth;
        }
        else if (token == 125) {
          --this.braceDepth;
          --onBraceCheck;
        }
        if (onBraceCheck > mid && token != 0) {
          token = -1;
        }
      }
    }
    tokenSpan.start = tokenStart;
    tokenSpan.end = this.tokenEnd - 1;
    tokenSpan.line = tokenLine;
    if (this.mode == DialectKind.CPG && token != 0) {
      TokenRecorder.token(tokenStart, this.tokenEnd - 1, (short)token);
    }
    return token;
  }
  
  private boolean scanStringBody(final Deque<? super Boolean> nestingStack) {
    boolean prefixClean = true;
    while (this.lookahead != 34) {
      if (this.lookahead == 10 || this.lookahead == 13 || this.lookahead == -1) {
        return prefixClean;
      }
      prefixClean = false;
      if (this.lookahead == 92) {
        this.advance();
        if (this.lookahead == 123) {
          if (this.firstPass) {
            nestingStack.push(Boolean.FALSE);
            return false;
          }
          // parse the embedded expression with a separate parser session
          final ParserSession parser = new ParserSession(this.context, this.source, this.sourceEnd, this.sourceName, this.mode);
          final SourceTokenizer subTokenizer = (SourceTokenizer)parser.getTokenizer();
          subTokenizer.readPos = this.tokenStart;
          subTokenizer.advance();
          final int[] endPos = new int[1];
          try {
            parser.parse(endPos);
          }
          catch (final ParseException exc) {
            if (this.errorMessage == null) {
              this.errorMessage = subTokenizer.errorMessage;
            }
            return prefixClean;
          }
          this.readPos = endPos[0];
          this.advance();
        }
        else if (this.mode == DialectKind.EVAL && this.lookahead >= 0 && this.lookahead < 256 && !SourceTokenizer.stringEscapeChars[this.lookahead]) {
          this.reportErrorAt(SourceTokenizer.messages[28], this.tokenEnd, this.tokenEnd + 1, false);
          return prefixClean;
        }
        else if (this.lookahead == -1 || this.lookahead == 10 || this.lookahead == 13) {
          return prefixClean;
        }
      }
      this.advance();
    }
    return prefixClean;
  }
  
  private boolean scanTextBlock(final Deque<? super Boolean> nestingStack) {
    while (this.lookahead != -1) {
      if (this.lookahead == 34) {
        this.advance();
        if (this.lookahead != 34) {
          continue;
        }
        this.advance();
        if (this.lookahead == 34) {
          return false;
        }
        continue;
      }
      else if (this.lookahead == 10) {
        if (this.mode == DialectKind.CPG) {
          TokenRecorder.lineBreak(this.tokenEnd);
        }
      }
      else if (this.lookahead == 92) {
        this.advance();
        if (this.lookahead == 123) {
          if (this.firstPass) {
            nestingStack.push(Boolean.TRUE);
            return true;
          }
          // parse the embedded expression with a separate parser session
          final ParserSession parser = new ParserSession(this.context, this.source, this.sourceEnd, this.sourceName, this.mode);
          final SourceTokenizer subTokenizer = (SourceTokenizer)parser.getTokenizer();
          subTokenizer.readPos = this.tokenStart;
          subTokenizer.advance();
          final int[] endPos = new int[1];
          try {
            parser.parse(endPos);
          }
          catch (final ParseException exc) {
            if (this.errorMessage == null) {
              this.errorMessage = subTokenizer.errorMessage;
            }
            return false;
          }
          this.readPos = endPos[0];
          this.advance();
        }
        else if (this.mode == DialectKind.EVAL && this.lookahead >= 0 && this.lookahead < 256 && !SourceTokenizer.regexEscapeChars[this.lookahead]) {
          this.reportErrorAt(SourceTokenizer.messages[65], this.tokenEnd, this.tokenEnd + 1, false);
        }
      }
      this.advance();
    }
    return false;
  }
  
  @Override
  public long nextPacked(final TokenSpan valueHolder) {
    final int type = this.nextToken(valueHolder);
    long result = (long)type << 48;
    if (!SourceTokenizer.tokenHasValue[type]) {
      return result;
    }
    if (type == 308) {
      result |= 0x8000000000000000L;
    }
    else if (type == 312) {
      result |= 0x4000000000000000L;
    }
    else if (type == 343) {
      result |= 0xC000000000000000L;
    }
    result |= Fingerprint.hash(this.source, valueHolder.start, valueHolder.end - valueHolder.start + 1);
    return result;
  }
  
  @Override
  public void resetFromObject(final Object user, final char[] data, final int length, final String name) {
    this.reset((InputSource2)user, data, length, name, DialectKind.CSD);
  }
  
  public void setPreferRaw(final boolean preferRaw) {
    this.preferRaw = preferRaw;
  }
  
  @Override
  public void clearState() {
    this.errorMessage = null;
    this.state = 0;
  }
  
  @Override
  public void reportError(final String message, final int start, final int end) {
    this.reportErrorAt(message, start, end, true);
  }
  
  @Override
  public void reportErrorAt(final String message, final int start, final int tokenEnd, final boolean tokenized) {
    if (this.errorMessage == null) {
      final EnumSet<ErrorFlag> flags = EnumSet.noneOf(ErrorFlag.class);
      if (this.singleLine) {
        flags.add(ErrorFlag.SINGLE_LINE);
      }
      if (tokenized) {
        flags.add(ErrorFlag.AT_OR_BEFORE);
      }
      this.errorMessage = LineIndex.format(this.sourceName, message, this.source, this.sourceEnd, start, tokenEnd - start + 1, flags);
    }
    this.state = 2;
  }
  
  public void reportErrorChoosing(final String message, final String rawMessage, final int start, final int tokenEnd, final boolean tokenized) {
    if (this.errorMessage == null) {
      final EnumSet<ErrorFlag> flags = EnumSet.noneOf(ErrorFlag.class);
      if (this.singleLine) {
        flags.add(ErrorFlag.SINGLE_LINE);
      }
      if (tokenized) {
        flags.add(ErrorFlag.AT_OR_BEFORE);
      }
      final String base = this.preferRaw ? rawMessage : message;
      this.errorMessage = LineIndex.format(this.sourceName, base, this.source, this.sourceEnd, start, tokenEnd - start + 1, flags);
    }
    this.state = 2;
  }
  
  @Override
  public void reportErrorSpan(final String message, final TokenSpan span) {
    this.reportErrorSpanFull(message, span, true, false);
  }
  
  public void reportErrorSpanFull(final String message, final TokenSpan span, final boolean tokenized, final boolean overwrite) {
    if (this.errorMessage == null || overwrite) {
      if (span != null) {
        final EnumSet<ErrorFlag> flags = EnumSet.noneOf(ErrorFlag.class);
        if (this.singleLine) {
          flags.add(ErrorFlag.SINGLE_LINE);
        }
        if (tokenized) {
          flags.add(ErrorFlag.AT_OR_BEFORE);
        }
        this.errorMessage = LineIndex.format(this.sourceName, message, this.source, this.sourceEnd, span.start, span.end - span.start + 1, flags);
      }
      else {
        this.errorMessage = message;
      }
      this.state = 2;
    }
    else if (message == null && span == null) {
      this.errorMessage = null;
    }
  }
  
  public void enableAllExtensions() {
    this.allowTypeKeyword = true;
    this.allowLambdaKeyword = true;
    this.allowArrowOps = true;
  }
  
  public void setSingleLine(final boolean val) {
    this.singleLine = val;
  }
  
  private void advance() {
    this.currentChar = this.lookahead;
    this.tokenStart = this.tokenEnd;
    this.tokenEnd = this.readPos;
    if (this.readPos >= this.sourceEnd) {
      this.lookahead = -1;
      return;
    }
    this.lookahead = this.source[this.readPos++];
    if (this.lookahead == 10) {
      ++this.lineNumber;
    }
    if (this.lookahead == 92) {
      ++this.backslashRun;
      // an odd backslash followed by 'u' starts a unicode escape
      if (this.backslashRun % 2 != 0) {
        if (this.readPos < this.sourceEnd && this.source[this.readPos] == 'u') {
          this.backslashRun = 0;
          while (this.readPos < this.sourceEnd && this.source[this.readPos] == 'u') {
            ++this.readPos;
          }
          this.lookahead = 0;
          for (int i = 0; i < 4; ++i) {
            if (this.readPos >= this.sourceEnd) {
              this.reportErrorChoosing(SourceTokenizer.messages[25], SourceTokenizer.messages[22], this.readPos, this.readPos, false);
              this.lookahead = -1;
              return;
            }
            final byte digit = HexDigits.digitValue(this.source[this.readPos++]);
            if (digit < 0) {
              this.reportErrorChoosing(SourceTokenizer.messages[42], SourceTokenizer.messages[52], this.readPos - 1, this.readPos - 1, false);
              this.lookahead = -1;
              return;
            }
            this.lookahead = (char)(this.lookahead << 4);
            this.lookahead += digit;
          }
        }
      }
    }
    else {
      this.backslashRun = 0;
    }
  }
  
  public static List<Keyword> getKeywordList() {
    if (SourceTokenizer.keywordCache != null) {
      return SourceTokenizer.keywordCache;
    }
    final List<Keyword> result = new ArrayList<>();
    for (int i = 0; i < SourceTokenizer.keywordTable.length; ++i) {
      if (SourceTokenizer.keywordTable[i] != null) {
        result.add(SourceTokenizer.keywordTable[i]);
      }
    }
    return SourceTokenizer.keywordCache = Collections.unmodifiableList(result);
  }
  
  static {
    // decode the message table
    final String[] elements = new String[70];
    int fillIndex = 0;
    String blob = "";
    int blobLength = "".length();
    char pos = '\b';
    int index = -1;
  decode:
    while (true) {
      int phase = 64;
      String segment = blob.substring(++index, index + pos);
      int prevPhase = -1;
      while (true) {
        final String element = xorDecode(phase, toCharArrayXor(segment));
        switch (prevPhase) {
          case 0: {
            elements[fillIndex++] = element;
            if ((index += pos) < blobLength) {
              pos = blob.charAt(index);
              break;
            }
            break decode;
          }
          default: {
            elements[fillIndex++] = element;
            if ((index += pos) < blobLength) {
              pos = blob.charAt(index);
              continue decode;
            }
            blob = "";
            blobLength = "".length();
            pos = '\u0006';
            index = -1;
            break;
          }
        }
        phase = 38;
        segment = blob.substring(++index, index + pos);
        prevPhase = 0;
      }
    }
    messages = elements;
    charClasses = new CharKind[] { CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.Y, CharKind.N, CharKind.N, CharKind.N, CharKind.Y,
        CharKind.Y, CharKind.N, CharKind.N, CharKind.Y, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.O, CharKind.Y, CharKind.N, CharKind.N, CharKind.N, CharKind.O, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.Y, CharKind.N, CharKind.Y, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.Y, CharKind.N,
        CharKind.Y, CharKind.O, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
        CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N };
    keywordTable = new Keyword[] { new Keyword(SourceTokenizer.messages[64], 287), new Keyword(SourceTokenizer.messages[24], 310), new Keyword(SourceTokenizer.messages[68], 271), null, new Keyword(SourceTokenizer.messages[37], 284), null, null, new Keyword(SourceTokenizer.messages[30], 272), null, new Keyword(SourceTokenizer.messages[66], 290), null, null, new Keyword(SourceTokenizer.messages[12], 293), null, new Keyword(SourceTokenizer.messages[53], 292), null, null, null, null, new Keyword(SourceTokenizer.messages[16], 303), null, new Keyword(SourceTokenizer.messages[62], 282), null, new Keyword(SourceTokenizer.messages[35], 291), null, null, null, null, null, new Keyword(SourceTokenizer.messages[69], 263), null, null, null, new Keyword(SourceTokenizer.messages[55], 275), new Keyword(SourceTokenizer.messages[56], 305), null, new Keyword(SourceTokenizer.messages[36], 264), new Keyword(SourceTokenizer.messages[43], 299), null, null, null, null, null, new Keyword(SourceTokenizer.messages[1], 278), new Keyword(SourceTokenizer.messages[18], 307), new Keyword(SourceTokenizer.messages[13], 277), new Keyword(SourceTokenizer.messages[10], 285), new Keyword(SourceTokenizer.messages[40], 276), new Keyword(SourceTokenizer.messages[57], 294), new Keyword(SourceTokenizer.messages[51], 281), null, null, null, new Keyword(SourceTokenizer.messages[59], 283), null, null, null, new Keyword(SourceTokenizer.messages[6], 265), null, null, null, null, new Keyword(SourceTokenizer.messages[14], 306), null, null, null, new Keyword(SourceTokenizer.messages[38], 313), null, null, new Keyword(SourceTokenizer.messages[29], 289), null, null, new Keyword(SourceTokenizer.messages[19], 300), new Keyword(SourceTokenizer.messages[45], 261), null, new Keyword(SourceTokenizer.messages[9], 260), new Keyword(SourceTokenizer.messages[46], 274), null, null, new Keyword(SourceTokenizer.messages[44], 301), new Keyword(SourceTokenizer.messages[32], 266), new Keyword(SourceTokenizer.messages[11], 279), null, null, null, null, new Keyword(SourceTokenizer.messages[7], 302), null, null, null, null, null, new Keyword(SourceTokenizer.messages[8], 267), new Keyword(SourceTokenizer.messages[67], 280), new Keyword(SourceTokenizer.messages[47], 262), null, null, new Keyword(SourceTokenizer.messages[5], 269), null, null, new Keyword(SourceTokenizer.messages[33], 297), null, new Keyword(SourceTokenizer.messages[20], 270), new Keyword(SourceTokenizer.messages[48], 295), null, new Keyword(SourceTokenizer.messages[54], 304), null, null, new Keyword(SourceTokenizer.messages[61], 286), null, null, null, new Keyword(SourceTokenizer.messages[2], 310), new Keyword(SourceTokenizer.messages[4], 268), null, new Keyword(SourceTokenizer.messages[41], 298), null, new Keyword(SourceTokenizer.messages[0], 296), null, null, null, null, null, new Keyword(SourceTokenizer.messages[63], 288), null, null, null, new Keyword(SourceTokenizer.messages[15], 258) };
    tokenHasValue = new boolean[345];
    SourceTokenizer.tokenHasValue[308] = true;
    SourceTokenizer.tokenHasValue[312] = true;
    SourceTokenizer.tokenHasValue[343] = true;
    SourceTokenizer.tokenHasValue[309] = true;
    SourceTokenizer.tokenHasValue[311] = true;
    typeKeyword = new Keyword(SourceTokenizer.messages[17], 259);
    lambdaKeyword = new Keyword(SourceTokenizer.messages[3], 273);
    stringEscapeChars = new boolean[256];
    SourceTokenizer.stringEscapeChars[98] = true;
    SourceTokenizer.stringEscapeChars[116] = true;
    SourceTokenizer.stringEscapeChars[110] = true;
    SourceTokenizer.stringEscapeChars[102] = true;
    SourceTokenizer.stringEscapeChars[114] = true;
    SourceTokenizer.stringEscapeChars[34] = true;
    SourceTokenizer.stringEscapeChars[39] = true;
    SourceTokenizer.stringEscapeChars[92] = true;
    SourceTokenizer.stringEscapeChars[115] = true;
    SourceTokenizer.stringEscapeChars[48] = true;
    SourceTokenizer.stringEscapeChars[49] = true;
    SourceTokenizer.stringEscapeChars[50] = true;
    SourceTokenizer.stringEscapeChars[51] = true;
    SourceTokenizer.stringEscapeChars[52] = true;
    SourceTokenizer.stringEscapeChars[53] = true;
    SourceTokenizer.stringEscapeChars[54] = true;
    SourceTokenizer.stringEscapeChars[55] = true;
    System.arraycopy(SourceTokenizer.stringEscapeChars, 0, SourceTokenizer.regexEscapeChars, 0, SourceTokenizer.stringEscapeChars.length);
    SourceTokenizer.regexEscapeChars[10] = true;
    SourceTokenizer.regexEscapeChars[13] = true;
  }
    
  private static char[] toCharArrayXor(final String name) {
    final char[] key = name.toCharArray();
    if (key.length < 2) {
      key[0] ^= 'B';
    }
    return key;
  }
    
  private static String xorDecode(final int key, final char[] keyPart) {
    for (int i = 0, keyLength = keyPart.length; keyLength > i; ++i) {
      keyPart[i] ^= (char)(key ^ switch (i % 7) {
        case 0 -> 41;
        case 1 -> 49;
        case 2 -> 51;
        case 3 -> 55;
        case 4 -> 32;
        case 5 -> 54;
        default -> 66;
      });
    }
    return new String(keyPart).intern();
  }
}
