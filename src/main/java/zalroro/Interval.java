/*
 * Runs interval mapping of expression traits against marker genotypes. It reads a tab-separated
 * trait table and a marker table, scores each trait with a regression LRS at evenly spaced
 * positions between neighbouring markers, and writes the peaks above a threshold with their
 * support intervals. The constructor calls readFile and then caculateLrsInterval, and every later
 * method shares the parallel arrays that readFile fills, pairing trait and genotype columns by
 * index. Any exception is caught and its text is stored in StatusStr, and a step runs only while
 * StatusStr is still empty.
 */
package zalroro;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

public class Interval {
	/**
	 * Empty while no error has occurred; otherwise it holds the toString of the caught exception,
	 * and the constructor then skips the calculation.
	 */
	public String StatusStr = "";
	final double Distance = 20; // a QTL whose peak lies within this many Mb of
								// the gene on its chromosome is not reported
	DecimalFormat df = new DecimalFormat("###.###", new DecimalFormatSymbols(Locale.US));

	String TraitFile, MarkerFile, Path;
	/**
	 * Both thresholds are stored in LRS units. step is the position increment, in the same units
	 * as an interval length R (cM divided by 100).
	 */
	double LrsThresHold, FallingValue, step;
	int GeneNum, MarkerNum, TraitNum;
	/**
	 * trait[gene][column] holds values rounded to three decimals. marker[marker][column] holds -1
	 * for B, 0 for H and 1 for D, and any other letter stays 0.
	 */
	double[][] trait, marker;
	double[] GeneMbArray, MarkerMbArray, ccrCm;
	String[] GeneChrArray, MarkerChrArray, GeneSymbol, GeneDesc;
	String[] MarkerName, GeneName;
	/**
	 * Indices of genes that gave at least one peak, each added once and in ascending order.
	 * caculateLrsInterval fills it and caculateLrsIntervalAll reads it.
	 */
	Vector GeneList = new Vector();

	public Interval(String TraitFile, String MarkerFile, double LodThresHold,
			double FallingValue, double step, String Path) {
		this.TraitFile = TraitFile;
		this.MarkerFile = MarkerFile;
		// 4.61 is close to 2·ln 10, the factor that turns a LOD score into an LRS. For example,
		// LOD 3 gives an LRS threshold of 13.83.
		LrsThresHold = LodThresHold * 4.61;
		this.FallingValue = FallingValue * 4.61;
		this.step = step;
		this.Path = Path;
		if (StatusStr.length() == 0) {
			readFile();
		}
		if (StatusStr.length() == 0) {
			caculateLrsInterval();
		}
	}

	private void readFile() {
		try {
			GeneNum = TraitNum = 0;
			BufferedReader in = new BufferedReader(new FileReader(TraitFile));
			// The header fixes the column count. The first five columns are name, symbol,
			// description, chromosome and Mb, so a 25-column header gives TraitNum 20.
			String[] s = in.readLine().split("\t");
			String data;
			// This first pass only counts non-blank data lines, so the arrays can be sized before
			// the second read.
			while ((data = in.readLine()) != null)
				if (data.trim().length() > 0)
					GeneNum++;
			in.close();

			TraitNum = s.length - 5;
			trait = new double[GeneNum][TraitNum];
			GeneName = new String[GeneNum];
			GeneMbArray = new double[GeneNum];
			GeneChrArray = new String[GeneNum];
			GeneSymbol = new String[GeneNum];
			GeneDesc = new String[GeneNum];
			in = new BufferedReader(new FileReader(TraitFile));
			in.readLine();
			for (int i = 0; i < GeneNum; i++) {
				// Blank lines were not counted above, so they are passed over here.
				if ((data = in.readLine()).trim().length() == 0) {
					i--;
					continue;
				}
				s = data.split("\t");
				GeneName[i] = s[0];
				GeneChrArray[i] = s[3];
				GeneSymbol[i] = s[1];
				GeneDesc[i] = s[2];
				try {
					// A non-numeric Mb becomes 0.0 rather than aborting the whole read.
					GeneMbArray[i] = Double.parseDouble(s[4]);
				} catch (NumberFormatException nfe) {
					GeneMbArray[i] = 0.0;
				}
				for (int j = 0; j < TraitNum; j++) {
					trait[i][j] = Double.parseDouble(s[j + 5]);
					// The round trip through df keeps at most three decimals, so 7.12345 becomes
					// 7.123. Because df uses US symbols, the dot parses back.
					trait[i][j] = Double.parseDouble(df.format(trait[i][j]));
				}
			}
			in.close();

			Vector ChrList = new Vector(), CcrCmList = new Vector();
			Vector MarkerList = new Vector();
			in = new BufferedReader(new FileReader(MarkerFile));
			in.readLine();
			// Each marker row is name, chromosome, Mb, cM, then one genotype per column. The
			// pruning below needs only name, chromosome and cM.
			while ((data = in.readLine()) != null) {
				s = data.split("\t");
				MarkerList.add(s[0]);
				ChrList.add(s[1]);
				CcrCmList.add(s[3]);
			}
			in.close();
			// Repeatedly drops a marker whose cM is strictly above both neighbours on the same
			// chromosome, until a full pass removes none. The first and last markers are never
			// tested. For example, cM 10, 30, 20 loses the 30 marker.
			boolean isStick = true;
			while (isStick) {
				isStick = false;
				for (int i = 1; i < ChrList.size() - 1; i++) {
					double preCcrCm = Double.parseDouble((String) CcrCmList
							.get(i - 1)), curCcrCm = Double
							.parseDouble((String) CcrCmList.get(i)), nextCcrCm = Double
							.parseDouble((String) CcrCmList.get(i + 1));
					String preChr = (String) ChrList.get(i - 1), curChr = (String) ChrList
							.get(i), nextChr = (String) ChrList.get(i + 1);
					if (curChr.equals(nextChr) && curChr.equals(preChr)
							&& curCcrCm > nextCcrCm && curCcrCm > preCcrCm) {
						MarkerList.remove(i);
						ChrList.remove(i);
						CcrCmList.remove(i);
						isStick = true;
						// Steps back so that the marker which shifted into slot i is tested next.
						i--;
					}
				}
			}

			// Same pruning, this time for markers whose cM is strictly below both neighbours.
			isStick = true;
			while (isStick) {
				isStick = false;
				for (int i = 1; i < ChrList.size() - 1; i++) {
					double preCcrCm = Double.parseDouble((String) CcrCmList
							.get(i - 1)), curCcrCm = Double
							.parseDouble((String) CcrCmList.get(i)), nextCcrCm = Double
							.parseDouble((String) CcrCmList.get(i + 1));
					String preChr = (String) ChrList.get(i - 1), curChr = (String) ChrList
							.get(i), nextChr = (String) ChrList.get(i + 1);
					if (curChr.equals(nextChr) && curChr.equals(preChr)
							&& curCcrCm < nextCcrCm && curCcrCm < preCcrCm) {
						MarkerList.remove(i);
						ChrList.remove(i);
						CcrCmList.remove(i);
						isStick = true;
						i--;
					}
				}
			}

			MarkerNum = MarkerList.size();
			marker = new double[MarkerNum][TraitNum];
			ccrCm = new double[MarkerNum];
			MarkerMbArray = new double[MarkerNum];
			MarkerChrArray = new String[MarkerNum];
			MarkerName = new String[MarkerNum];
			int n = 0;
			in = new BufferedReader(new FileReader(MarkerFile));
			in.readLine();
			while ((data = in.readLine()) != null) {
				s = data.split("\t");
				if (!MarkerList.contains(s[0]))
					continue;
				MarkerName[n] = s[0];
				ccrCm[n] = Double.parseDouble(s[3]);
				MarkerMbArray[n] = Double.parseDouble(s[2]);
				MarkerChrArray[n] = s[1];
				for (int i = 0; i < TraitNum; i++) {
					if (s[i + 4].equals("B"))
						marker[n][i] = -1;
					if (s[i + 4].equals("H"))
						marker[n][i] = 0;
					if (s[i + 4].equals("D"))
						marker[n][i] = 1;
				}
				n++;
			}
			in.close();
		} catch (Exception e) {
			StatusStr = e.toString();
		}
	}

	/**
	 * For each gene, scans all markers in order and collects local LRS peaks per chromosome run. A
	 * run ends at the last marker or where the next cM is not larger. At that point every peak is
	 * reported from highest down with its support interval, except peaks near the gene itself or
	 * overlapping one already reported in that run.
	 */
	private void caculateLrsInterval() {
		try {
			PrintWriter outMax = new PrintWriter(new FileWriter(Path
					+ "/IntervalScore_QTL.txt"));
			outMax
					.println("ProbeSetId	Chr	Begin Mb	Peak Mb	End Mb	Begin Lrs Score	Peak Lrs Score	End Lrs Score	Qtl Range	Gene Chr	Gene Mb	Gene Symbol	Gene Name");

			Vector ScoreList = new Vector();
			Vector CcrCmList = new Vector();
			Vector MarkerIdList = new Vector();
			Vector QtlBeginMbList = new Vector();
			Vector QtlEndMbList = new Vector();

			// Declared outside the gene loop, so the rising flag carries over from one gene's last
			// position to the next gene's first.
			boolean isRaised = true;
			for (int i = 0; i < GeneNum; i++) {
				String geneChr = GeneChrArray[i];
				double geneMb = GeneMbArray[i];
				double preLrsScore = 0.0;
				int preMarkerId = 0;
				double preCcrCm = 0.0;
				for (int j = 0; j < MarkerNum; j++) {
					double R = 0.0, R1;
					// R is the gap to the next marker in cM/100, e.g. cM 12 and 17 give R 0.05. R
					// stays 0 at a run's last marker, so only R1 = 0, the marker itself, is scored
					// there.
					if (j < MarkerNum - 1 && ccrCm[j + 1] > ccrCm[j])
						R = (ccrCm[j + 1] - ccrCm[j]) / 100.0; // 如果相等，则表示不考虑其长度，当做一个点来计算
					for (R1 = 0.0; R1 <= R; R1 += step) {
						double lrsScore = getInterval(R1, R, i, j);
						if (preLrsScore < lrsScore)
							isRaised = true;
						// A fall after a rise marks the previous position as a peak if it reached
						// the threshold. isRaised then blocks more records until the score rises
						// again.
						if (preLrsScore > lrsScore && preLrsScore >= LrsThresHold
								&& isRaised) {
							CcrCmList.add(new Double(preCcrCm));
							ScoreList.add(new Double(preLrsScore));
							MarkerIdList.add(new Integer(preMarkerId));
							isRaised = false;
						} else if (lrsScore >= preLrsScore
								&& lrsScore >= LrsThresHold) {
							// A score that is still rising or flat at the threshold is recorded
							// only in a run's final interval, so a run that ends on a climb still
							// yields a peak. R1 is stored as the offset from marker j.
							if (j == MarkerNum - 1) {
								CcrCmList.add(new Double(R1));
								ScoreList.add(new Double(lrsScore));
								MarkerIdList.add(new Integer(j));
							} else if (ccrCm[j + 1] < ccrCm[j]) {
								CcrCmList.add(new Double(R1));
								ScoreList.add(new Double(lrsScore));
								MarkerIdList.add(new Integer(j));
							}
						}
						preLrsScore = lrsScore;
						preMarkerId = j;
						preCcrCm = R1;
					}

					// Run end: the peaks gathered across this chromosome run are resolved here,
					// and the per-run scan state is reset for the next run.
					if (j >= MarkerNum - 1 || !(ccrCm[j + 1] > ccrCm[j])) { // 如果这个folder已经读取到了最后一个marker，则要进行就算
						Integer GeneId = new Integer(i);
						if (!GeneList.contains(GeneId) && ScoreList.size() > 0)
							GeneList.add(GeneId);

						preLrsScore = 0.0;
						preMarkerId = 0;
						preCcrCm = 0.0;
						// 下面处理QTL区间度,先把ScoreList中的最大分值标记出来
						QtlBeginMbList.clear();
						QtlEndMbList.clear();
						// Each round takes the highest remaining peak (the first one on ties) and
						// removes it at the end, so peaks are handled in descending score order.
						while (ScoreList.size() > 0) {
							double maxLrsScore = 0.0;
							int maxAt = 0;
							for (int k = 0; k < ScoreList.size(); k++) {
								double tmpScore = ((Double) ScoreList.get(k))
										.doubleValue();
								if (tmpScore > maxLrsScore) {
									maxLrsScore = tmpScore;
									maxAt = k;
								}
							}

							double maxCcrCm = ((Double) CcrCmList.get(maxAt))
									.doubleValue();
							int maxMarkerId = ((Integer) MarkerIdList
									.get(maxAt)).intValue();

							// 往是个方向满足条件，直到找到QTL区间
							double maxMb, beginMb, endMb;
							int MarkerId = maxMarkerId;
							boolean isCont = true;
							int begin = MarkerId;
							double beginCcrCm = maxCcrCm, beginScore = 0.0, lrsScore = 0.0;
							// Left walk: steps back from the peak, then from the far end of each
							// earlier interval. It stops once the score falls below maxLrsScore -
							// FallingValue or the previous marker has a higher cM. begin,
							// beginCcrCm and beginScore keep the last position scored.
							while (isCont) {
								R = 0.0;
								if (MarkerId < MarkerNum - 1
										&& ccrCm[MarkerId + 1] > ccrCm[MarkerId])
									R = (ccrCm[MarkerId + 1] - ccrCm[MarkerId]) / 100.0;
								if (MarkerId != maxMarkerId)
									maxCcrCm = R;
								for (R1 = maxCcrCm; R1 >= 0.0; R1 -= step) {
									lrsScore = getInterval(R1, R, i, MarkerId);
									begin = MarkerId;
									beginCcrCm = R1;
									beginScore = lrsScore;
									if (lrsScore < maxLrsScore - FallingValue) {
										isCont = false;
										break;
									}
								}
								if (--MarkerId < 0)
									isCont = false;
								else if (ccrCm[MarkerId] > ccrCm[MarkerId + 1])
									isCont = false;
							}

							// 往另一个方向满足条件，直到找到QTL区间
							maxCcrCm = ((Double) CcrCmList.get(maxAt))
									.doubleValue();
							maxMarkerId = ((Integer) MarkerIdList.get(maxAt))
									.intValue();
							MarkerId = maxMarkerId;
							isCont = true;
							double endScore = 0.0;
							int end = MarkerId;
							double endCcrCm = maxCcrCm;
							// Right walk mirrors the left one. It starts each later interval at
							// offset 0 and stops at the drop or where the next marker's cM is
							// lower.
							while (isCont) {
								R = 0.0;
								if (MarkerId < MarkerNum - 1
										&& ccrCm[MarkerId + 1] > ccrCm[MarkerId])
									R = (ccrCm[MarkerId + 1] - ccrCm[MarkerId]) / 100.0;
								if (MarkerId != maxMarkerId)
									maxCcrCm = 0.0;
								for (R1 = maxCcrCm; R1 <= R && isCont; R1 += step) {
									lrsScore = getInterval(R1, R, i, MarkerId);
									end = MarkerId;
									endCcrCm = R1;
									endScore = lrsScore;
									if (lrsScore < maxLrsScore - FallingValue)
										isCont = false;
								}
								MarkerId++;
								if (MarkerId > MarkerNum - 1)
									isCont = false;
								else if (ccrCm[MarkerId] < ccrCm[MarkerId - 1])
									isCont = false;
							}

							// 输出QTL区间
							boolean isOverlap = false;
							// Offsets become Mb by linear interpolation across the interval.
							// Markers at 10 and 12 Mb with cM 5 and 15 give R 0.1, so offset 0.05
							// maps to 11 Mb.
							beginMb = MarkerMbArray[begin];
							if (begin < MarkerNum - 1) {
								R = (ccrCm[begin + 1] - ccrCm[begin]) / 100.0;
								if (R > 0.0)
									beginMb = beginCcrCm
											/ R
											* (MarkerMbArray[begin + 1] - MarkerMbArray[begin])
											+ MarkerMbArray[begin];
							}
							endMb = MarkerMbArray[end];
							if (end < MarkerNum - 1
									&& ccrCm[end + 1] > ccrCm[end]) {
								R = (ccrCm[end + 1] - ccrCm[end]) / 100.0;
								endMb = endCcrCm
										/ R
										* (MarkerMbArray[end + 1] - MarkerMbArray[end])
										+ MarkerMbArray[end];
							}

							maxCcrCm = ((Double) CcrCmList.get(maxAt))
									.doubleValue();
							maxMarkerId = ((Integer) MarkerIdList.get(maxAt))
									.intValue();
							// The peak Mb uses the same interpolation; a peak at a run's last
							// marker takes that marker's Mb.
							if (maxMarkerId < MarkerNum - 1) {
								if (ccrCm[maxMarkerId + 1] > ccrCm[maxMarkerId]) {
									R = (ccrCm[maxMarkerId + 1] - ccrCm[maxMarkerId]) / 100.0;
									maxMb = maxCcrCm
											/ R
											* (MarkerMbArray[maxMarkerId + 1] - MarkerMbArray[maxMarkerId])
											+ MarkerMbArray[maxMarkerId];
								} else
									maxMb = MarkerMbArray[maxMarkerId];
							} else
								maxMb = MarkerMbArray[MarkerNum - 1];
							// In both tests, the begin marker's chromosome stands for the QTL's
							// chromosome.
							if (geneChr.equals(MarkerChrArray[begin])
									&& Math.abs(geneMb - maxMb) < Distance)
								isOverlap = true;
							if (geneChr.equals(MarkerChrArray[begin])
									&& geneMb >= beginMb && geneMb <= endMb)
								isOverlap = true;
							// Two intervals overlap when either end of one lies inside the other.
							// For example, 30–40 against an earlier 35–50 is suppressed.
							for (int k = 0; k < QtlBeginMbList.size()
									&& !isOverlap; k++) {
								double QtlBeginMb = ((Double) QtlBeginMbList
										.get(k)).doubleValue();
								double QtlEndMb = ((Double) QtlEndMbList.get(k))
										.doubleValue();
								if (QtlBeginMb >= beginMb
										&& QtlBeginMb <= endMb
										|| QtlEndMb >= beginMb
										&& QtlEndMb <= endMb
										|| beginMb >= QtlBeginMb
										&& beginMb <= QtlEndMb
										|| endMb >= QtlBeginMb
										&& endMb <= QtlEndMb)
									isOverlap = true;
							}

							if (!isOverlap) {
								// Reported intervals are kept so that later, lower peaks in this
								// run are tested against them.
								QtlBeginMbList.add(new Double(beginMb));
								QtlEndMbList.add(new Double(endMb));
								outMax.print(GeneName[i]);
								outMax.print("	");
								outMax.print(MarkerChrArray[begin]);
								outMax.print("	");
								outMax.print(df.format(beginMb));
								outMax.print("	");
								outMax.print(df.format(maxMb));
								outMax.print("	");
								outMax.print(df.format(endMb));
								outMax.print("	");
								outMax.print(df.format(beginScore));
								outMax.print("	");
								outMax.print(df.format(maxLrsScore));
								outMax.print("	");
								outMax.print(df.format(endScore));
								outMax.print("	");
								outMax.print(df.format(endMb - beginMb));
								outMax.print("	");
								outMax.print(GeneChrArray[i]);
								outMax.print("	");
								outMax.print(GeneMbArray[i]);
								outMax.print("	");
								outMax.print(GeneSymbol[i]);
								outMax.print("	");
								outMax.println(GeneDesc[i]);
							}
							// Removing the entry from all three parallel lists keeps their indices
							// aligned.
							ScoreList.remove(maxAt);
							MarkerIdList.remove(maxAt);
							CcrCmList.remove(maxAt);
						}

					}
				}
			}
			outMax.close();
		} catch (Exception e) {
			StatusStr = e.toString();
		}
	}

	/**
	 * Writes one row per scanned position, holding its chromosome, interpolated Mb and one LRS
	 * column per gene in GeneList. The gene columns are empty unless caculateLrsInterval ran
	 * first. The file is written to the working directory, not to Path.
	 */
	private void caculateLrsIntervalAll() {
		try {
			PrintWriter outAll = new PrintWriter(new FileWriter(
					"IntervalScore_All.txt"));
			outAll.print("Chr	Mb");
			for (int i = 0; i < GeneList.size(); i++) {
				outAll.print("	");
				outAll.print(GeneName[((Integer) GeneList.get(i)).intValue()]);
			}
			outAll.println();

			for (int j = 0; j < MarkerNum; j++) {
				double R = 0.0;
				if (j < MarkerNum - 1 && ccrCm[j + 1] > ccrCm[j])
					R = (ccrCm[j + 1] - ccrCm[j]) / 100.0; // 如果相等，则表示不考虑其长度，当做一个点来计算
				for (double R1 = 0.0; R1 <= R; R1 += step) {
					double markerMb = MarkerMbArray[j];
					// Same linear Mb interpolation as in the QTL report, here by the fraction
					// R1/R.
					if (R > 0)
						markerMb = MarkerMbArray[j] + (MarkerMbArray[j + 1]
								- MarkerMbArray[j]) * R1 / R;
					outAll.print(MarkerChrArray[j] + "	" + markerMb);
					for (int i = 0; i < GeneList.size(); i++) {
						int GeneId = ((Integer) GeneList.get(i)).intValue();
						double lrsScore = getInterval(R1, R, GeneId, j);
						outAll.print("	" + lrsScore);
					}
					outAll.println();
				}
			}
			outAll.close();
		} catch (Exception e) {
			StatusStr = e.toString();
		}
	}

	/**
	 * Replaces each column's genotype at marker j with its expected code at offset R1 into the
	 * interval R to marker j+1, then scores the trait against it. Both D gives (1−R1−R2)/(1−R) = 1
	 * everywhere. D then B gives (R2−R1)/R, so R 0.1 and R1 0.025 yield 0.5.
	 */
	private double getInterval(
		// 此函数未考虑是否为间隔区域或者最近的一个marker过远的问题
		double R1, double R, int i, int j) {
		double r0 = 0.0, r1 = 0.0, r2 = 0.0, r3 = 0.0;
		double[] m = new double[TraitNum];
		double R2 = R - R1;

		r0 = (1.0 - R1) * (1.0 - R2) / (1.0 - R);
		r3 = R1 * R2 / (1.0 - R);
		r1 = R1 * (1.0 - R2) / R;
		r2 = R2 * (1.0 - R1) / R;

		for (int k = 0; k < TraitNum; k++)
			m[k] = marker[j][k];

		// With R 0, r1 and r2 are not finite, so this loop is skipped and the raw genotype at
		// marker j is used.
		for (int k = 0; k < TraitNum && R > 0.0; k++) {
			if (marker[j][k] == -1 && marker[j + 1][k] == -1)
				m[k] = r3 - r0;
			if (marker[j][k] == -1 && marker[j + 1][k] == 0)
				m[k] = -r2;
			if (marker[j][k] == -1 && marker[j + 1][k] == 1)
				m[k] = r1 - r2;
			if (marker[j][k] == 0 && marker[j + 1][k] == -1)
				m[k] = -r1;
			if (marker[j][k] == 0 && marker[j + 1][k] == 0)
				m[k] = 0.0;
			if (marker[j][k] == 0 && marker[j + 1][k] == 1)
				m[k] = r1;
			if (marker[j][k] == 1 && marker[j + 1][k] == -1)
				m[k] = r2 - r1;
			if (marker[j][k] == 1 && marker[j + 1][k] == 0)
				m[k] = r2;
			if (marker[j][k] == 1 && marker[j + 1][k] == 1)
				m[k] = r0 - r3;
		}

		return getLrs(trait[i], m);
	}

	/**
	 * Fits y = b0 + b1·x by least squares and returns n·ln(total sum of squares / residual sum of
	 * squares). For example, n 20 with the residual half the total gives 20·ln 2 ≈ 13.86.
	 */
	private double getLrs(double[] y, double[] x) {
		int n = y.length;
		double sXY = 0.0, sXX = 0, sY = 0, sX = 0, meanY = 0.0, meanX = 0.0;
		for (int i = 0; i < n; i++) {
			sX += x[i];
			sY += y[i];
			sXX += x[i] * x[i];
			sXY += x[i] * y[i];
			meanX += x[i];
			meanY += y[i];
		}
		meanX /= n;
		meanY /= n;
		double b1 = (sXY - sX * sY / n) / (sXX - sX * sX / n);
		double b0 = meanY - b1 * meanX;
		double lrsDown = 0.0, lrsUp = 0.0;
		for (int i = 0; i < n; i++) {
			lrsUp += (y[i] - meanY) * (y[i] - meanY);
			lrsDown += (y[i] - (b0 + b1 * x[i])) * (y[i] - (b0 + b1 * x[i]));
		}
		double lrs = n * Math.log(lrsUp / lrsDown);
		return lrs;
	}
}
