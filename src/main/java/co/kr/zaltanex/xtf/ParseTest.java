/*
 * Runs the parser on one numbered sample file from a resource folder and prints the resulting XTF,
 * printing a stack trace if the file is missing or parsing fails.
 */
package co.kr.zaltanex.xtf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class ParseTest {

	private static final String FOLDER = "src/co/kr/zaltanex/xtf/resource/";
	private static final String number = "39130";

	public static void main(String[] args) {

		try {
			XTF xtf = XTFParser.parse(new FileInputStream(new File(FOLDER + number + ".xtf")));
			System.out.print(xtf);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XTFException e) {
			e.printStackTrace();
		}
	}
}
