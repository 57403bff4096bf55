/*
 * Rewrites each file named on the command line in place. Lines whose code contains "optional" get
 * a running field number from 1, closing-brace lines are tagged with the last number given, and
 * other lines are copied unchanged. One shared buffer collects the output, is written over the
 * file, then emptied.
 */
package com.renrelor.proto;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ProtoStr {

	private static StringBuilder sb = new StringBuilder();

	public static void main(String[] args) throws IOException {
		for (String fileName : args) {
			order(fileName);
		}
	}

	private static void order(String fileName) throws IOException {
		FileReader fr = new FileReader(fileName);
		BufferedReader br = new BufferedReader(fr);
		String str = null;
		// Counts across the whole file, not per block.
		int index = 1;
		try {
			// Renumber optional fields in sequence; closing braces get the last number used
			while ((str = br.readLine()) != null) {
				// Only the text before a "/" comment counts as code
				String code = str.split("/", -1)[0];
				if (code.contains("optional")) {
					// With no "/" on the line this is -1, substring throws, and comment stays
					// empty.
					int commentStart = str.indexOf("/");
					String comment = "";
					try {
						comment = str.substring(commentStart, str.length());
					} catch (Exception ex) {
					}
					String[] statements = code.split(";");
					// For "optional int32 a = 7;" the left side is "optional int32 a ", giving
					// "optional int32 a = 1;".
					String[] sides = statements[0].split("=");
					String declaration = sides[0];
					out(declaration);
					out("= ");
					out(index + ";");
					if (comment != null) {
						out(comment);
					}
					outln("");
					index++;
				} else {
					if (code.contains("}")) {
						// The code is kept and any comment replaced; after fields 1 to 3, "\t}"
						// becomes "\t} // 3".
						outln(code.replaceAll("\\s+$", "") + " // " + (index - 1));
					} else {
						outln(str);
					}
				}

			}
		} catch (Exception e) {
			System.out.println("context=" + str + ", index=" + index);
		} finally {
			br.close();
			fr.close();
		}
		FileWriter fileWriter = new FileWriter(fileName);
		BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
		bufferedWriter.write(sb.toString());
		bufferedWriter.close();
		fileWriter.close();
		// Emptying lets the next file start from a blank buffer.
		sb.delete(0, sb.length());
	}

	private static void outln(String msg) {
		sb.append(msg).append("\n");
	}

	private static void out(String msg) {
		sb.append(msg);
	}

}
