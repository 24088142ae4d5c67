/*
 * Holds an emoji catalogue and a lookup map built from it. The constructor starts a background
 * thread that reads the bundled asset, or the embedded JSON if that read fails, and passes the
 * result to parseJson. parseJson stores the entity and fills the map with emoticon codes mapped to
 * image names and text-face descriptions mapped to titles. The getters return parts of the stored
 * entity; while it is not ready they reload it on the calling thread, a limited number of times
 * shared across all of them. saveEmojis stores a newer entity the same way, writes it to disk and
 * starts one download thread per emoticon image.
 */
package cn.ixtato.app.baselib.emoji;

import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import cn.ixtato.app.baselib.base.BaseApplication;
import cn.ixtato.app.baselib.utils.FileUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The constructor always assigns itself to the shared field, so constructing one directly replaces
 * the instance that getInstance returns afterwards.
 */
public class EmojiSourceManager {
    /**
     * Set by the constructor, not only by getInstance, and never cleared in this class.
     */
    private static EmojiSourceManager myEmojiManager;
    /**
     * Both patterns are compiled once when the class loads; the builder methods they call read no
     * static fields, so declaration order does not matter.
     */
    private static Pattern mPattern = makePattern();
    private static Pattern notPattern = makeNotPattern();
    /**
     * Filled only by parseJson and never cleared, so keys from an earlier catalogue stay until a
     * later catalogue overwrites them.
     */
    private HashMap<String,String> maps;
    /**
     * Being volatile, the entity that the loading thread writes is visible to threads that call
     * the getters afterwards.
     */
    volatile EmojiIpandaEntity ipandaEmojiEntity;
    /**
     * Width*height text used by getScale when the first fileName entry is empty; the embedded
     * catalogue's first fileName entry has the same value.
     */
    private static String DEFAULT_SCALE = "28*28";
    /**
     * Shared by the four getters and never reset here. Each reload raises it by one, and once it
     * passes 3 the getters return empty results without reading again, so at most four reloads
     * happen over the object's life.
     */
    private  int errCount;


    public EmojiSourceManager() {
        maps= new HashMap<>();
        errCount = 0;
        myEmojiManager = this;
        // Loading runs off the caller's thread, so right after construction the entity can still
        // be null; the getters cover that case by reloading synchronously.
        new Thread() {
            @Override
            public void run() {
                super.run();
                readLocalEmojis();
            }
        }.start();
    }

    /**
     * The first call creates the instance and thereby starts the background load, so its data may
     * not be ready when this returns.
     */
    public static EmojiSourceManager getInstance() {
        if (myEmojiManager == null) {
            myEmojiManager = new EmojiSourceManager();
        }
        return myEmojiManager;
    }

    /**
     * Returns the same map that parseJson writes into, so later loads show up in it.
     */
    public HashMap<String, String> getMaps(){
        return  maps;
    }


    /**
     * The empty first branch means a ready entity falls straight through to the return. Trace with
     * a null entity and errCount 0: errCount becomes 1, the asset is reloaded, and the recursive
     * call either finds data or repeats until errCount is 4, when it returns an empty string.
     */
    public String getLoadUrl(){
        if(ipandaEmojiEntity != null && ipandaEmojiEntity.getData() != null){
        }else{
            if(errCount > 3) return "";
            errCount ++;
            // readLocalEmojis returns true whenever it returns at all, so this branch always
            // recurses and the errCount limit is what ends the recursion.
            boolean canRetry = readLocalEmojis();
            if(canRetry){
                return getLoadUrl();
            }
        }
        return  ipandaEmojiEntity.getData().picUrl;
    }

    /**
     * Uses the same reload-and-retry scheme as getLoadUrl, but also requires the emoticon list to
     * be present, and returns a new empty list once the retries are spent.
     */
    public List<EmojiIpandaEntity.DataBean.ImgEmojiEntity> getImgEmoji(){
        if(ipandaEmojiEntity != null && ipandaEmojiEntity.getData() != null && ipandaEmojiEntity.getData().getEmoticons() != null){
        }else{
            if(errCount > 3) return new ArrayList<>();
            errCount ++;
            boolean canRetry = readLocalEmojis();
            if(canRetry){
                return getImgEmoji();
            }
        }
        return  ipandaEmojiEntity.getData().getEmoticons();
    }

    /**
     * Same retry scheme; readiness here means the textFace list is present.
     */
    public List<EmojiIpandaEntity.DataBean.TextEmojiEntity> getTextEmoji(){
        if(ipandaEmojiEntity != null && ipandaEmojiEntity.getData() != null && ipandaEmojiEntity.getData().getTextFace() != null ){
        }else{
            if(errCount > 3) return new ArrayList<>();
            errCount ++;
            boolean canRetry = readLocalEmojis();
            if(canRetry){
                return getTextEmoji();
            }
        }
        return  ipandaEmojiEntity.getData().getTextFace();
    }
    /**
     * Uses the textFace readiness check and retry scheme of getTextEmoji, then returns the
     * horizontal list as stored.
     */
    public List<EmojiIpandaEntity.DataBean.TextEmojiEntity> getTextEmojiHorizontal(){
        if(ipandaEmojiEntity != null && ipandaEmojiEntity.getData() != null && ipandaEmojiEntity.getData().getTextFace() != null ){
        }else{
            if(errCount > 3) return new ArrayList<>();
            errCount ++;
            boolean canRetry = readLocalEmojis();
            if(canRetry){
                return getTextEmojiHorizontal();
            }
        }
        return  ipandaEmojiEntity.getData().getTextFaceHorizontal();
    }


    /**
     * The result depends only on the EditText's text size and imgHeight. For example, a text size
     * of 42 px with imgHeight 28 gives 1.5.
     */
    public  float getScale(EditText editText, float imgHeight){
        float screen = editText.getTextSize();
        // Needs a loaded entity with at least one fileName entry; otherwise this line throws
        // before anything is computed.
        String  scale = ipandaEmojiEntity.getData().getFileName().get(0).getFileName();
        if (TextUtils.isEmpty(scale)){
            scale=DEFAULT_SCALE;
        }
        float ecale = screen/imgHeight;
        Log.d(this.getClass().getSimpleName(),"scale-->"+ecale);

        return ecale;
    }

    public EmojiIpandaEntity.DataBean.BaseEmoji emojiWithDel(List<EmojiIpandaEntity.DataBean.BaseEmoji> emojis){
        return  null;
    }


    /**
     * A null argument returns at once with nothing written. Otherwise the entity must have data
     * and an emoticon list, because the loop below dereferences both.
     */
    public void saveEmojis(EmojiIpandaEntity mEmojiEntities) {
        if(mEmojiEntities == null) return ;
        // Updates the in-memory entity and map first; parseJson keeps them only when checkEntity
        // accepts the entity, while the steps below run either way.
        parseJson(mEmojiEntities);
        File stickerFile = new File(Emoji.getStickerPath(), "ipanda.json");
        Gson gson = new Gson();
        String data = gson.toJson(mEmojiEntities);

        // Creates the sticker directory only when the JSON file is absent, so that the write has a
        // parent directory the first time.
        if(!stickerFile.exists()){
            Log.d(this.getClass().getSimpleName(), "save 准备创建文件");
            File no = new File(Emoji.getStickerPath());
            no.mkdirs();
        }
        FileUtils.write(stickerFile,data);

        // Downloaded images go into this subfolder, which also serves as the boundary that
        // isInsideFolder checks.
        File emoji = new File(Emoji.getStickerPath() + File.separator + "emoticons" + File.separator);
        if(!emoji.exists()){
            emoji.mkdirs();
        }

        for (EmojiIpandaEntity.DataBean.ImgEmojiEntity emoticon : mEmojiEntities.getData().getEmoticons()) {
            // The download address is the fixed 28x28 prefix followed by the image name as given
            // in the catalogue.
            String url2 = "http://www.ipanda.com/emoticon/28x28/28x28_" + emoticon.getImage();
            String filePath = Emoji.getStickerPath() + File.separator + "emoticons" + File.separator + emoticon.getImage();
            // Skips names that resolve outside the emoticons folder. With sticker path /s, the
            // image "../x" gives /s/emoticons/../x, which canonicalises to /s/x; that does not
            // start with /s/emoticons/, so it is skipped.
            if (!isInsideFolder(emoji, new File(filePath))) {
                Log.d(this.getClass().getSimpleName(), "skip emoticon image: " + emoticon.getImage());
                continue;
            }
            // Each download gets its own thread and nothing waits for them, so this method returns
            // before any image is on disk.
            new Thread(new EmojiDownLoadImage(url2,filePath)).start();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. Adding the separator
     * stops sibling names from matching, so /s/emoticons2/a is not inside /s/emoticons, and
     * neither is the folder itself. An IOException yields false, and the caller then skips the
     * file.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the default pattern string
     * one left bracket + 1 to 10 non left brackets + one right bracket
     * @return the default pattern string
     */
    private static String patternOfDefault() {
        // The class excludes only '[', so ']' may appear inside. "[/星星眼]" matches with four inner
        // characters, "[]" does not match, and "[a]b]" matches as one token because greedy
        // matching backtracks to the last ']'.
        return "\\["+"[^\\["+"]{1,10}"+"\\]";
    }
    /**
     * Returns the not pattern string
     * pattern of default anchored at the start of the input
     * @return the not pattern string
     */
    private static String notPatternOfDefult() {
        // With find(), "[/耶]abc" matches because the code opens the input, while "a[/耶]" does not;
        // group 1 captures the bracketed code.
        return "^("+patternOfDefault()+")";
    }

    /**
     * Returns the same compiled instance on every call; each caller creates its own Matcher from
     * it.
     */
    public static final Pattern getPattern() {
        return mPattern;
    }

    public static final Pattern getNotPattern(){
        return notPattern;
    }
    /**
     * Called from the static initializer of mPattern.
     */
    private static Pattern makePattern() {
        return Pattern.compile(patternOfDefault());
    }

    private static Pattern makeNotPattern(){
        return Pattern.compile(notPatternOfDefult());
    }
    /**
     * Reads the bundled asset in full, taking available() as its length and reading until the
     * buffer is filled or the stream ends. If opening or reading throws an IOException, the embedded JSON below is
     * used instead. Always returns true. A malformed asset makes fromJson throw
     * JsonSyntaxException to the caller.
     */
    private boolean readLocalEmojis() {
        String sticker;
        try {
            BaseApplication app = BaseApplication.getInstance();
            InputStream is = app.getApplicationContext().getAssets().open("sticker/ipanda.json");
            try {
                // available() sets the buffer length. The loop below handles read() returning
                // fewer bytes than asked, and off keeps the count actually read if the stream ends
                // before the buffer is full.
                int size = is.available();
                byte[] buffer = new byte[size];
                int off = 0;
                int n;
                while (off < size && (n = is.read(buffer, off, size - off)) > 0) {
                    off += n;
                }
                // Decodes as UTF-8 only the first off bytes, so unfilled space at the end of the
                // buffer is never turned into text.
                sticker = new String(buffer, 0, off, "utf-8");
            } finally {
                // Closing in finally runs even when a read throws. An IOException from close
                // itself also reaches the catch below and selects the embedded JSON.
                is.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Embedded copy of the catalogue with the same shape as the asset: picUrl, the
            // textFace and textFaceHorizontal lists, fileName entries and emoticons that each have
            // a title, image and code.
            sticker = "{\n" +
                    "  \"reqId\": \"dfe06ad8200a45e0a2cd52d0ff340731\",\n" +
                    "  \"status\": \"4000\",\n" +
                    "  \"data\": {\n" +
                    "    \"picUrl\": \"http://www.ipanda.com\",\n" +
                    "    \"textFace\": [\n" +
                    "      {\n" +
                    "        \"title\": \"Σ(っ °Д °;)っ\",\n" +
                    "        \"desc\": \"惊\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(╯‵□′)╯\\\"\\\"┻━┻\",\n" +
                    "        \"desc\": \"掀桌\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"～(￣▽￣～)(～￣▽￣)～\",\n" +
                    "        \"desc\": \"嘚瑟\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(∪。∪)。。。zzz\",\n" +
                    "        \"desc\": \"困了\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"o(*////▽////*)o\",\n" +
                    "        \"desc\": \"害羞\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"o(￣ヘ￣o＃)\",\n" +
                    "        \"desc\": \"哼\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"d=====(￣▽￣*)b\",\n" +
                    "        \"desc\": \"顶\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(..•˘_˘•..)\",\n" +
                    "        \"desc\": \"认真的脸\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(*/ω*)\",\n" +
                    "        \"desc\": \"脸红掩面\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(☆ｗ☆)\",\n" +
                    "        \"desc\": \"两眼放光\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(*￣3￣)╭\",\n" +
                    "        \"desc\": \"飞吻\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(→_→)\",\n" +
                    "        \"desc\": \"怀疑\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"╮(╯▽╰)╭\",\n" +
                    "        \"desc\": \"没办法啦\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"ヾ(≧▽≦*)o\",\n" +
                    "        \"desc\": \"开心\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(o(╥﹏╥)o\",\n" +
                    "        \"desc\": \"哭\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(lll￢ω￢)\",\n" +
                    "        \"desc\": \"汗\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"textFaceHorizontal\": [\n" +
                    "      {\n" +
                    "        \"title\": \"(lll￢ω￢)\",\n" +
                    "        \"desc\": \"汗\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(o(╥﹏╥)o\",\n" +
                    "        \"desc\": \"哭\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"ヾ(≧▽≦*)o\",\n" +
                    "        \"desc\": \"开心\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"╮(╯▽╰)╭\",\n" +
                    "        \"desc\": \"没办法啦\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(→_→)\",\n" +
                    "        \"desc\": \"怀疑\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(*￣3￣)╭\",\n" +
                    "        \"desc\": \"飞吻\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(☆ｗ☆)\",\n" +
                    "        \"desc\": \"两眼放光\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(*/ω\\*)\",\n" +
                    "        \"desc\": \"脸红掩面\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"Σ(っ °Д °;)っ\",\n" +
                    "        \"desc\": \"惊\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"d=====(￣▽￣*)b\",\n" +
                    "        \"desc\": \"顶\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"o(￣ヘ￣o＃)\",\n" +
                    "        \"desc\": \"哼\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"o(*////▽////*)o\",\n" +
                    "        \"desc\": \"害羞\"\n" +
                    "      },\n" +
                    "\t  {\n" +
                    "        \"title\": \"(∪。∪)。。。zzz\",\n" +
                    "        \"desc\": \"困了\"\n" +
                    "      }, \n" +
                    "      {\n" +
                    "        \"title\": \"～(￣▽￣～)(～￣▽￣)～\",\n" +
                    "        \"desc\": \"嘚瑟\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(╯‵□′)╯\\\"\\\"┻━┻\",\n" +
                    "        \"desc\": \"掀桌\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"(..•˘_˘•..)\",\n" +
                    "        \"desc\": \"认真的脸\"\n" +
                    "      }\n" +
                    "      \n" +
                    "    ],\n" +
                    "    \"fileName\": [\n" +
                    "      {\n" +
                    "        \"fileName\": \"28*28\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"fileName\": \"62*48\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"emoticons\": [\n" +
                    "    {\n" +
                    "        \"title\": \"微笑\",\n" +
                    "        \"image\": \"emoji_01\",\n" +
                    "        \"code\": \"[/微笑]\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"机智\",\n" +
                    "        \"image\": \"emoji_02\",\n" +
                    "        \"code\": \"[/机智]\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"捂脸\",\n" +
                    "        \"image\": \"emoji_03\",\n" +
                    "        \"code\": \"[/捂脸]\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"惊恐\",\n" +
                    "        \"image\": \"emoji_04\",\n" +
                    "        \"code\": \"[/惊恐]\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"奸笑\",\n" +
                    "        \"image\": \"emoji_05\",\n" +
                    "        \"code\": \"[/奸笑]\"\n" +
                    "      },\n" +
                    "      \n" +
                    "       {\n" +
                    "        \"title\": \"疑问\",\n" +
                    "        \"image\": \"emoji_06\",\n" +
                    "        \"code\": \"[/疑问]\"\n" +
                    "      },\n" +
                    "\t\t{\n" +
                    "        \"title\": \"抓狂\",\n" +
                    "        \"image\": \"emoji_07\",\n" +
                    "        \"code\": \"[/抓狂]\"\n" +
                    "      },      \n" +
                    "       {\n" +
                    "        \"title\": \"耶\",\n" +
                    "        \"image\": \"emoji_08\",\n" +
                    "        \"code\": \"[/耶]\"\n" +
                    "      },\n" +
                    "       {\n" +
                    "        \"title\": \"抠鼻\",\n" +
                    "        \"image\": \"emoji_09\",\n" +
                    "        \"code\": \"[/抠鼻]\"\n" +
                    "      },\n" +
                    "       {\n" +
                    "        \"title\": \"亲亲\",\n" +
                    "        \"image\": \"emoji_10\",\n" +
                    "        \"code\": \"[/亲亲]\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"晕\",\n" +
                    "        \"image\":\"emoji_icon_yun\",\n" +
                    "        \"code\": \"[/晕]\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"哼\",\n" +
                    "        \"image\": \"emoji_heng\",\n" +
                    "        \"code\": \"[/哼]\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"星星眼\",\n" +
                    "        \"image\":\"emoji_icon_xingxingyan\",\n" +
                    "        \"code\": \"[/星星眼]\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"害羞\",\n" +
                    "        \"image\": \"emoji_haixiu\",\n" +
                    "        \"code\": \"[/害羞]\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"鼓掌\",\n" +
                    "        \"image\": \"emoji_guzhang\",\n" +
                    "        \"code\": \"[/鼓掌]\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"偷笑\",\n" +
                    "        \"image\": \"emoji_icon_touxiao\",\n" +
                    "        \"code\": \"[/偷笑]\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"发呆\",\n" +
                    "        \"image\": \"emoji_icon_fadai\",\n" +
                    "        \"code\": \"[/发呆]\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"酷\",\n" +
                    "        \"image\": \"emoji_ku\",\n" +
                    "        \"code\": \"[/酷]\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"调皮\",\n" +
                    "        \"image\": \"emoji_tiaopi\",\n" +
                    "        \"code\": \"[/调皮]\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"title\": \"睡\",\n" +
                    "        \"image\": \"emoji_shuijiao\",\n" +
                    "        \"code\": \"[/睡]\"\n" +
                    "      }\n" +
                    "     ],\n" +
                    "    \"version\": \"1.0\"\n" +
                    "  },\n" +
                    "  \"action\": \"svc30017\",\n" +
                    "  \"msg\": \"成功\"\n" +
                    "}\n";
        }


        Gson gson = new Gson();
        // Both sources go through parseJson, so the entity is replaced and the map is updated only
        // when checkEntity accepts the parsed result.
        parseJson(gson.fromJson(sticker, EmojiIpandaEntity.class));
        return  true;
    }

    /**
     * Synchronized on this instance, so the background loader, getter reloads and saveEmojis never
     * run this body at the same time.
     */
    private synchronized void parseJson(EmojiIpandaEntity emojiEntity){
        if(emojiEntity == null ){
            LogUtil.e(this.getClass().getSimpleName(),"emojiString is empty");
            return;
        }
        // The entity is kept only if its own checkEntity accepts it; if not, the previous entity
        // and the map stay unchanged.
        boolean canParser = emojiEntity.checkEntity();
        if(canParser){
            // The entity is published before the map is filled, so a reader can see the new entity
            // while the map still holds only older keys.
            this.ipandaEmojiEntity = emojiEntity;
            try{
                // Emoticons go in first and text faces second. Both use one map, so a later entry
                // with the same key, whether a repeated code or a desc equal to a code, overwrites
                // the earlier value.
                for (EmojiIpandaEntity.DataBean.ImgEmojiEntity item: emojiEntity.getData().getEmoticons()) {
                    //把图片和code放入maps
                    maps.put(item.getCode(), item.getImage());
                }
                for (EmojiIpandaEntity.DataBean.TextEmojiEntity item : emojiEntity.getData().getTextFace()){
                    //把desc和title放入maps
                    maps.put(item.getDesc(),item.getTitle());
                }
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the file, lets readTextInputStream do the reading, and closes the stream in finally
     * whether reading succeeds or throws; IOExceptions reach the caller.
     */
    public static String readTextFile(File textFile) throws IOException {

        InputStream is = null;

        try {
            is = new FileInputStream(textFile);
            return readTextInputStream(is);
        }
        finally {
            // is stays null only when the FileInputStream constructor threw, and then there is
            // nothing to close.
            if(is != null){
                is.close();
            }
        }
    }

    /**
     * Reads with the platform default charset. readLine strips \n, \r or \r\n, and the loop
     * appends \r\n after every line including the last, so "a\nb" becomes "a\r\nb\r\n" and empty
     * input gives an empty string.
     */
    public static String readTextInputStream(InputStream is) throws IOException {

        StringBuffer strbuffer = new StringBuffer();
        String line;
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(is));

            while ((line = reader.readLine()) != null) {
                strbuffer.append(line).append("\r\n");
            }

        } finally {
            if(reader != null){
                // Closing the BufferedReader also closes the InputStreamReader and the stream it
                // wraps, so the caller's stream is closed when this method returns.
                reader.close();
            }
        }

        return strbuffer.toString();
    }


}
