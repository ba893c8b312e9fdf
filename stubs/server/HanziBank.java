/*
 * Loads the character bank when the server starts from a tab-separated table and answers lookups
 * from that list. Textbook order and pinyin order are computed here rather than read from columns
 * of the data.
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The stand-in server's character bank, read from hanzi.tsv beside this class (on the class path,
 * or else stubs/server/hanzi.tsv under the working directory).
 */
final class HanziBank {
    static final class Word {
        int id;
        String word;
        String pinyin;
        int grade;
        int volume;
        String lesson;
        int strokes;
        int sort;
        int pinyinSort;
    }

    final List<Word> words = new ArrayList<>();

    HanziBank() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                Word w = new Word();
                w.id = Integer.parseInt(f[0]);
                w.word = f[1];
                w.pinyin = f[2];
                w.grade = Integer.parseInt(f[3]);
                w.volume = Integer.parseInt(f[4]);
                w.lesson = f[5];
                w.strokes = Integer.parseInt(f[6]);
                // Textbook order is only the row order of the file, so reordering rows in
                // hanzi.tsv changes every renjiaoSort the app sees.
                w.sort = words.size() + 1;
                words.add(w);
            }
        }
        // Pinyin order: by the letters, then by the tone.
        List<Word> byPinyin = new ArrayList<>(words);
        byPinyin.sort(Comparator.comparing((Word w) -> toneless(w.pinyin)).thenComparing(w -> tone(w.pinyin)));
        for (int i = 0; i < byPinyin.size(); i++) byPinyin.get(i).pinyinSort = i + 1;
    }

    private static InputStream open() throws IOException {
        InputStream in = HanziBank.class.getResourceAsStream("hanzi.tsv");
        if (in != null) return in;
        Path file = Paths.get("stubs", "server", "hanzi.tsv");
        if (Files.exists(file)) return Files.newInputStream(file);
        throw new IOException("hanzi.tsv is neither on the class path nor at " + file.toAbsolutePath());
    }

    Word find(int id) {
        for (Word w : words) if (w.id == id) return w;
        return null;
    }

    /** The words of a grade and volume (null: any; volume 0: any) in order 0 (strokes, then textbook) or 1 (pinyin). */
    List<Word> select(Integer grade, Integer volume, Integer order) {
        Comparator<Word> comparator = order != null && order == 1
                ? Comparator.comparingInt((Word w) -> w.pinyinSort)
                : Comparator.comparingInt((Word w) -> w.strokes).thenComparingInt(w -> w.sort);
        return words.stream()
                .filter(w -> grade == null || w.grade == grade)
                .filter(w -> volume == null || volume == 0 || w.volume == volume)
                .sorted(comparator)
                .collect(Collectors.toList());
    }

    /** A search text finds the characters it contains, or the ones whose pinyin it spells. */
    static boolean matches(Word w, String search) {
        return search.contains(w.word) || toneless(w.pinyin).equalsIgnoreCase(search);
    }

    static String toneless(String pinyin) {
        return Normalizer.normalize(pinyin, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    private static int tone(String pinyin) {
        String marks = Normalizer.normalize(pinyin, Normalizer.Form.NFD);
        if (marks.contains("\u0304")) return 1;
        if (marks.contains("\u0301")) return 2;
        if (marks.contains("\u030C")) return 3;
        if (marks.contains("\u0300")) return 4;
        return 5;
    }
}
