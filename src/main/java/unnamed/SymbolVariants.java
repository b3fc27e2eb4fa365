/*
 * Holds one static, insertion-ordered table from symbol strings to arrays of alternative symbols,
 * filled once when the class initializes. Keys run from multi-character faces to arrows,
 * box-drawing pieces, currency, circled letters, math and unit signs. A null value marks a symbol
 * with no alternatives. There are no methods, so callers read or iterate the map directly.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SymbolVariants{
	
	/**
	 * Symbol variants map
	 */
	public static final Map<String, String[]> variantsByChar = new LinkedHashMap<String, String[]>(){{
			// The double-brace initializer runs these puts in order, and LinkedHashMap iterates
			// keys in the order of their first put. Every face from here to the one before ✺ maps
			// to null.
			put("ツ", null);
			put("¯\\_(ツ)_/¯", null);
			put("(^v^)", null);
			// Each Unicode escape resolves to one char, so escaped keys are ordinary strings like
			// the literal ones.
			put("\u2299\uFE4F\u2299", null);
			put("(¬_¬)", null);
			put("(；一_一)", null);
			put("(･.◤)", null);
			put("(¬‿¬)", null);
			put("((づ￣ ³￣)づ", null);
			put("°Д°", null);
			put("(•ω•)", null);
			put("(⌒▽⌒)", null);
			put("\u3006(\u30FB\u2200\u30FB\uFF20)", null);
			put("(╯°□°）╯︵", null);
			put("(ノಠ益ಠ)ノ彡", null);
			put("ノ( ゜-゜ノ)", null);
			put("┻━┻", null);
			put("┬──┬", null);
			put("︵ヽ(`Д´)ﾉ︵", null);
			put("凸(-_-)凸", null);
			put("╭∩╮(-_-)╭∩╮", null);
			put("\uFE3B\u2566\u0334\u2566\u2550\u2500", null);
			put("\u0628_\u0628", null);
			put("(\uFF89\u00B4\u0437\uFF40)\u30CE", null);
			put("(♡μ_μ)", null);
			put("(♡-_-♡)", null);
			put("(￣ε￣＠)", null);
			put("ヽ(♡‿♡)ノ", null);
			put("(ღ˘⌣˘ღ)", null);
			put("(♡ﾟ▽ﾟ♡)", null);
			put("(´｡• ω •｡`)", null);
			put("(≧◡≦)", null);
			put("(˘∀˘)", null);
			put("( ˘⌣˘)♡(˘⌣˘ )", null);
			put("╰(*´︶`*)╯", null);
			put("＼(￣▽￣)／", null);
			put("(♡˙︶˙♡)", null);
			put("(*˘︶˘*)", null);
			put("(❤ω❤)", null);
			put("～('▽^人)", null);
			put("٩(ˊ〇ˋ*)و", null);
			put("(￣^￣)ゞ", null);
			put("(－‸ლ)", null);
			put("(╯°益°)╯彡┻━┻", null);
			put("(oT-T)尸", null);
			put("( ͡° ͜ʖ ͡°)", null);
			put("(ಠ_ಠ)", null);
			put("( ˘▽˘)っ♨", null);
			put("(っ˘ڡ˘ς)", null);
			put("(　･ω･)☞", null);
			put("(⌐■_■)", null);
			put("(◕‿◕✿)", null);
			put("♬♫♪◖(● o ●)◗♪♫♬", null);
			put("( ˘ ɜ˘) ♬♪♫", null);
			put("(〜￣△￣)〜", null);
			put("(*＾ω＾)人(＾ω＾*)", null);
			put("☜(ﾟヮﾟ☜)", null);
			put("╭[☉﹏☉]╮", null);
			put("( ´∀｀)ノ～", null);
			// From here most keys are single symbols with alternatives, and array lengths vary; ✔
			// below has two.
			put("✺", new String[]{"✸"});
			put("✿", new String[]{"✱"});
			put("♕", new String[]{"♛"});
			put("♔", new String[]{"♚"});
			put("♗", new String[]{"♝"});
			put("♖", new String[]{"♜"});
			put("♘", new String[]{"♞"});
			put("♙", new String[]{"♟"});
			put("✔", new String[]{"✘", "✓"});
			put("☏", new String[]{"☎"});
			put("♩", new String[]{"♪"});
			put("♬", new String[]{"♭", "♯"});
			put("♡", new String[]{"♥"});
			put("♢", new String[]{"♦"});
			put("♧", new String[]{"♣"});
			put("♤", new String[]{"♠"});
			
			put("☆", null);
			put("✪", new String[]{"✰"});
			put("✯", new String[]{"✫"});
			put("✞", new String[]{"✡"});
			put("♨", new String[]{"\uFFFC"});
			put("\uFFFD", new String[]{"※"});
			put("☜", new String[]{"☞"});
			put("♀", new String[]{"♂"});
			put("↺", new String[]{"↻", "↷", "↶"});
			put("†", new String[]{"‡"});
			put("⌒", null);
			// ⇨ and ⇦ are put again further down, and the later put wins: ⇨ drops from nine
			// alternatives to three and ⇦ from eight to three.
			put("⇨", new String[]{"→", "⇛", "⇒", "⇝", "⇥", "⇢", "⇾", "⇀", "⇰"});
			put("⇦", new String[]{"←", "⇚", "⇐", "⇜", "⇤", "⇠", "⇽", "⇁"});
			put("⇗", new String[]{"⇙"});
			put("⇖", new String[]{"⇱"});
			put("⇳", new String[]{"⇕"});
			put("⇔", new String[]{"↔", "⇿", "⇎"});
			put("⇘", new String[]{"⇲"});
			put("⇧", new String[]{"↑", "⇫", "⇮", "⇑", "⇯", "⇪", "⇬", "⇭", "⇡"});
			put("⇩", new String[]{"↓", "⇓", "⇣", "↵"});
			put("➢", new String[]{"￤"});
			put("⇶", new String[]{"⇴"});
			put("✧", new String[]{"◊"});
			put("◀", new String[]{"◁"});
			put("▶", new String[]{"▷"});
			put("⇹", new String[]{"⇼"});
			// A string can be both a key and another key's variant, as ￤ is under ➢. The entries
			// are independent, so nothing links a variant to the key with the same string.
			put("￤", new String[]{"\uFFFC"});
			put("↲", new String[]{"↳"});
			
			put("◯", new String[]{"◎", "◦", "°"});
			put("▊", new String[]{"▋", "▌", "▍", "▎"});
			put("▉", new String[]{"█", "▇", "▆", "▅", "▄"});
			
			// Currency keys each carry three to five alternatives.
			put("$", new String[]{"₵", "₡", "¢"});
            put("￡", new String[]{"₤", "£", "₭", "₮", "₦"});
			put("¥", new String[]{"￦", "₩", "￥", "₫"});
			put("¤", new String[]{"₱", "₲", "₨"});
			put("€", new String[]{"₪", "₳", "₴", "₥"});
			
			// † was already put above. This put stores an equal one-element array, and the key
			// keeps its first position.
			put("†", new String[]{"‡"});
			put("\u0387", new String[]{"↵", "↶", "↲" , "↳", "↷", "↺", "↻"});
			
			// Ten corner and straight box pieces, all without alternatives.
			put("┌", null);
			put("┏", null);
			put("┐", null);
			put("┓", null);
			put("└", null);
			put("┗", null);
			put("┘", null);
			put("┛", null);
			put("─", null);
			put("━", null);
			
			// For ┤, ┬ and ┴ the array also contains the key itself.
			put("├", new String[]{"┣", "┝", "┞", "┟", "┠", "┡", "┢"});
			put("┤", new String[]{"┫", "┪", "┩", "┨", "┧", "┦", "┥", "┤"});
			put("┬", new String[]{"┳", "┬", "┭", "┮", "┯", "┰"});
			put("┴", new String[]{"┻", "┴", "┵", "┶", "┷", "┸"});
			put("┼", new String[]{"\u254B", "\u253D", "\u2542", "\u2549", "\u254A", "\u253F"});
			// This replaces the earlier ⇦ array, and the next line does the same for ⇨; both keys
			// keep their first positions.
			put("⇦", new String[]{"⇚", "⇐","⇠"});
			put("⇨", new String[]{"⇛", "⇒","⇢"});
			// ⇑ is new as a key though it is already a variant of ⇧, and ⇩ likewise appears below
			// as a variant of ⇓.
			put("⇑", new String[]{"⇞", "⇡","⇧", "⇪"});
			put("⇓", new String[]{"⇟", "⇣","⇩" });
			put("\u2507", new String[]{"\u250B", "\u250A", "\u2506"});
			put("【 ", new String[]{"〖","〔","〈","《"});
			put("】", new String[]{"〗","〕","〉","》"});
			put("『", new String[]{"「"});
			put("』", new String[]{"」"});
			
			put("≪", new String[]{"≤","≦","⊆","⊂"});
			put("≫", new String[]{"≥","≧","⊇","⊃"});
			
			put("╭", new String[]{"╮","╯","╰"});
			// Circled-letter arrays shrink down the alphabet: ⓐ to ⓙ have six entries, ⓚ and ⓛ
			// five, ⓜ to ⓣ four, and ⓤ to ⓩ one.
			put("ⓐ", new String[]{"\u2460", "\u2474", "\u2488", "\u249C", "\u2160", "\u2170"});
			put("ⓑ", new String[]{"\u2461", "\u2475", "\u2489", "\u249D", "\u2161", "\u2171"});
			put("ⓒ", new String[]{"\u2462", "\u2476", "\u248A", "\u249E", "\u2162", "\u2172"});
			put("ⓓ", new String[]{"\u2463", "\u2477", "\u248B", "\u249F", "\u2163", "\u2173"});
			put("ⓔ", new String[]{"\u2464", "\u2478", "\u248C", "\u24A0", "\u2164", "\u2174"});
			put("ⓕ", new String[]{"\u2465", "\u2479", "\u248D", "\u24A1", "\u2165", "\u2175"});
			put("ⓖ", new String[]{"\u2466", "\u247A", "\u248E", "\u24A2", "\u2166", "\u2176"});
			put("ⓗ", new String[]{"\u2467", "\u247B", "\u248F", "\u24A3", "\u2167", "\u2177"});
			put("ⓘ", new String[]{"\u2468", "\u247C", "\u2490", "\u24A4", "\u2168", "\u2178"});
			put("ⓙ", new String[]{"\u2469", "\u247D", "\u2491", "\u24A5", "\u2169", "\u2179"});
			put("ⓚ", new String[]{"\u246A", "\u247E", "\u2492", "\u24A6", "\u216A"});
			put("ⓛ", new String[]{"\u246B", "\u247F", "\u2493", "\u24A7", "\u216B"});
			put("ⓜ", new String[]{"\u246C", "\u2480", "\u2494", "\u24A8"});
			put("ⓝ", new String[]{"\u246D", "\u2481", "\u2495", "\u24A9"});
			put("ⓞ", new String[]{"\u246E", "\u2482", "\u2496", "\u24AA"});
			put("ⓟ", new String[]{"\u246F", "\u2483", "\u2497", "\u24AB"});
			put("ⓠ", new String[]{"\u2470", "\u2484", "\u2498", "\u24AC"});
			put("ⓡ", new String[]{"\u2471", "\u2485", "\u2499", "\u24AD"});
			put("ⓢ", new String[]{"\u2472", "\u2486", "\u249A", "\u24AE"});
			put("ⓣ", new String[]{"\u2473", "\u2487", "\u249B", "\u24AF"});
			put("ⓤ", new String[]{"\u24B0"});
			put("ⓥ", new String[]{"\u24B1"});
			put("ⓦ", new String[]{"\u24B2"});
			put("ⓧ", new String[]{"\u24B3"});
			put("ⓨ", new String[]{"\u24B4"});
			put("ⓩ", new String[]{"\u24B5"});
			
			put("●", new String[]{"○", "◎", "•"});
			put("=", new String[]{"±", "≠", "≅", "≈", "≌", "≒", "≡", "∼", "∽"});
			put(">", new String[]{"≯", "≥", "≧", "≫"});
			put("<", new String[]{"≮", "≤", "≦", "≪"});
			put("-", new String[]{"+", "−", "×", "∗", "÷", "∕", "⁄"});
			// Variants need not be visible glyphs: the first one here is a single space, as is µ's
			// first below.
			put("√", new String[]{" ", "‰", "∛", "′", "″", "⋅", "°"});
			put("¹", new String[]{"²", "³", "⁴", "ⁿ"});
			put("½", new String[]{"¼", "¾"});
			put("⅓", new String[]{"⅔"});
			put("⅛", new String[]{"⅜", "⅝", "⅞"});
			put("µ", new String[]{" ", "σ", "χ", "∏"});
			// The key is x followed by a combining mark, a two-char string, since keys are whole
			// strings rather than chars.
			put("x̄", new String[]{"D"});
			put("∫", new String[]{"∂", "∆", "∇", "∬", "∮"});
			put("∞", new String[]{"ℵ", "ƒ", "℘", "ℑ", "ℜ"});
			put("∴", new String[]{"∵", "∶", "∷"});
			// ∝ and ㏏ are the only nulls from ● onward.
			put("∝", null);
			put("∀", new String[]{"∃", "∄", "∅", "¬", "˜"});
			put("∧", new String[]{"∩", "∨", "∪"});
			// ⊂ and ⊃ already appear as variants under ≪ and ≫. As keys they get their own
			// separate arrays.
			put("⊂", new String[]{"⊄", "⊆"});
			put("⊃", new String[]{"⊅", "⊇"});
			put("∈", new String[]{"∉", "∋", "∌"});
			put("⊕", new String[]{"⊗", "⊙"});
			put("∟", new String[]{"∠", "∣", "∥"});
			put("⊥", new String[]{"⊿"});
			put("π", new String[]{"∑"});
            put("′", new String[]{"ⁿ", "″", "⁴"});
			put("₁", new String[]{"₂", "₃", "₄"});
			put("⌈", new String[]{"⌉", "⌊", "⌋"});
			put("℃", new String[]{"℉"});
			put("\u2111", new String[]{"\u2105" });
			put("℡", new String[]{"№" });
			put("©", new String[]{"®","™" });
			// Unit-square keys hold one to seven alternatives each, with ㎟ the longest at seven.
			put("㎀", new String[]{"㎁" ,"㎂" ,"㎃" ,"㎄" });
			put("㎈", new String[]{"㎉" ,"㏆" });
			put("㎊", new String[]{"㎋" ,"㎌" });
			put("㎍", new String[]{"㎎" ,"㎏" });
			put("㎐", new String[]{"㎑" ,"㎒" ,"㎓" ,"㎔" });
			put("㎙", new String[]{"㎚" ,"㎛" ,"㎜" ,"㎝" ,"㎞"  });
			put("㎟", new String[]{"㎠" ,"㎡" ,"㎢" ,"㎣" ,"㎤" ,"㎥" ,"㎦" });
			put("㎧", new String[]{"㎨" });
			put("㎩", new String[]{"㎪" ,"㎫" ,"㎬" });
			put("㎭", new String[]{"㎮" ,"㎯" });
			put("㎰", new String[]{"㎱" ,"㎲" ,"㎳" });
			put("㎴", new String[]{"㎵" ,"㎶" ,"㎷" ,"㎸" ,"㎹" });
			put("㎺", new String[]{"㎻" ,"㎼" ,"㎽" ,"㎾" ,"㎿" });
			put("㏀", new String[]{"㏁" });
			put("㏂", new String[]{"㏘" });
			put("㏃", new String[]{"㏅" ,"㏄" });
			put("㏇", new String[]{"㏈" });
			put("㏉", new String[]{"㏊" });
			put("㏎", new String[]{"㏍" });
			put("㏏", null);
			put("㏒", new String[]{"㏛" ,"㏜" ,"㏝" });
			put("㏐", new String[]{"㏑" ,"㏓" });
			put("㏕", new String[]{"㏖" });
		}
	};
}
