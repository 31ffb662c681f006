/*
 * Finds cis QTL intervals: for each gene it scores positions in small steps between adjacent
 * markers on the gene's chromosome, picks LRS peaks, widens each peak to a support interval and
 * writes those whose peak lies within CisRange Mb of the gene. The constructor runs readFile,
 * which fills the shared gene and marker arrays, and then, only if StatusStr is still empty,
 * caculateLrsInterval_Cis, which writes IntervalScore_Cis.txt. getInterval builds each position's
 * genotype codes from the flanking markers, and getLrs scores the regression on them. Errors are
 * caught and stored in StatusStr, not thrown.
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

public class IntervalCis
	{
	/**
	 * Empty unless an exception was caught; its text then lands here and, if reading failed,
	 * scoring is skipped.
	 */
	public String StatusStr="";
	final double Distance=20;
	/**
	 * Formats to at most three decimals with a dot separator whatever the default locale; it
	 * rounds trait values on input and formats the output.
	 */
	DecimalFormat df=new DecimalFormat( "###.###", new DecimalFormatSymbols(Locale.US) );
	String TraitFile;
	String MarkerFile;
	String Path;
	/**
	 * LrsThresHold and FallingValue are in LRS units; step is in Morgans and CisRange in Mb.
	 */
	double LrsThresHold;
	double FallingValue;
	double CisRange;
	double step;
	int GeneNum;
	int MarkerNum;
	int TraitNum;
	/**
	 * trait is indexed [gene][sample] and marker [marker][sample] with codes -1, 0 or 1, so
	 * samples must appear in the same order in both files.
	 */
	double [][]trait;
	double [][]marker;	
	double []GeneMbArray;	
	double []MarkerMbArray;		
	/**
	 * Position of each marker in cM; within a chromosome it rises, and a drop to the next marker
	 * is read as the start of a new chromosome.
	 */
	double []ccrCm;		
	String []GeneChrArray;	
	String []MarkerChrArray;		
	String []GeneSymbol;	
	String []GeneDesc;		
	String []MarkerName;		
	String []GeneName;			
	Vector GeneList=new Vector();  
	public IntervalCis(String TraitFile,String MarkerFile,double LodThresHold,double FallingValue,double step,double CisRange,String Path)
	  {
      this.TraitFile=TraitFile;
      this.MarkerFile=MarkerFile;
      // 2 ln 10 ≈ 4.61, so a LOD of 4 becomes an LRS of 18.44.
      this.LrsThresHold=LodThresHold*4.61;   //LOD to LRS
      this.FallingValue=FallingValue*4.61;   //LOD to LRS
      this.step=step;
      this.CisRange=CisRange;
      this.Path=Path;
	  if (StatusStr.length()==0)
		  readFile();
	  if (StatusStr.length()==0)
		  {
		  caculateLrsInterval_Cis();
		  }
	  }

	/**
	 * Trait file has a header, then name, symbol, description, chr and Mb, then one value per
	 * sample from column 5. The header's column count fixes TraitNum. The file is read twice, once
	 * to count rows and once to fill the arrays.
	 */
	private void readFile()
	  {
    try
    {
	  GeneNum=0;
	  TraitNum=0;
	  BufferedReader in=new BufferedReader(new FileReader(TraitFile));
	  String []s=(in.readLine()).split("\t");
	  String data;
	  while ((data=in.readLine())!=null)
		if (data.trim().length()>0)
			{
		  GeneNum++;
			}
	  in.close();
	  TraitNum=s.length-5;
	  trait=new double[GeneNum][TraitNum];
	  GeneName=new String[GeneNum];
	  GeneMbArray=new double[GeneNum];
	  GeneChrArray=new String[GeneNum];
	  GeneSymbol=new String[GeneNum];
	  GeneDesc=new String[GeneNum];
	  in=new BufferedReader(new FileReader(TraitFile));
	  in.readLine();
	  for (int i=0;i<GeneNum;i++)
		  {
		  // Blank lines were not counted above, so they are passed over here.
		  if ((data=in.readLine()).trim().length()==0)
			  {
			  i--;
			  continue;
			  }
		  s=data.split("\t");
		  GeneName[i]=s[0];
		  GeneChrArray[i]=s[3];
		  GeneSymbol[i]=s[1];
		  GeneDesc[i]=s[2];
		  try
		  {
		  GeneMbArray[i]=Double.parseDouble(s[4]);
		  } catch (NumberFormatException nfe)
		  		{
			      GeneMbArray[i]=0;
		  		}
		  for (int j=0;j<TraitNum;j++)
			  {
			  trait[i][j]=Double.parseDouble(s[j+5]);
			  // For example, 1.23456 is kept as 1.235.
			  trait[i][j]=Double.parseDouble(df.format(trait[i][j]));
			  }
		  }
	  in.close();
	  Vector ChrList=new Vector();
	  Vector CcrCmList=new Vector();
	  Vector MarkerList=new Vector();
	  in=new BufferedReader(new FileReader(MarkerFile));
	  in.readLine();
	  // Marker columns are name, chromosome, Mb and cM, then one genotype per sample from column
	  // 4.
	  while ((data=in.readLine())!=null)
			{
		  s=data.split("\t");
		  MarkerList.add(s[0]);
		  ChrList.add(s[1]);
		  CcrCmList.add(s[3]);
			}
	  in.close();
	  // Removes markers whose cM is strictly above both same-chromosome neighbours, so 10, 15, 12
	  // loses the 15, and repeats until a pass removes none; i-- rechecks the marker that slid
	  // into slot i.
	  boolean IsStick=true;
		while (IsStick)
		  {
		  IsStick=false;
		  for (int i=1;i<ChrList.size()-1;i++)
			  {
			  double PreCcrCm=Double.parseDouble((String)CcrCmList.get(i-1));
			  double CurCcrCm=Double.parseDouble((String)CcrCmList.get(i));
			  double NextCcrCm=Double.parseDouble((String)CcrCmList.get(i+1));
			  String PreChr=(String)ChrList.get(i-1);
			  String CurChr=(String)ChrList.get(i);
			  String NextChr=(String)ChrList.get(i+1);
			  if ((CurChr.equals(NextChr))&&(CurChr.equals(PreChr))&&(CurCcrCm>NextCcrCm)&&(CurCcrCm>PreCcrCm))
				  {
				  MarkerList.remove(i);
				  ChrList.remove(i);
				  CcrCmList.remove(i);
				  IsStick=true;
				  i--;
				  }
			  }
		  }
	  // Does the same for strict dips, so 10, 8, 12 loses the 8; equal cM values are never
	  // removed.
	  IsStick=true;
		while (IsStick)
		  {
		  IsStick=false;
		  for (int i=1;i<ChrList.size()-1;i++)
			  {
			  double PreCcrCm=Double.parseDouble((String)CcrCmList.get(i-1));
			  double CurCcrCm=Double.parseDouble((String)CcrCmList.get(i));
			  double NextCcrCm=Double.parseDouble((String)CcrCmList.get(i+1));
			  String PreChr=(String)ChrList.get(i-1);
			  String CurChr=(String)ChrList.get(i);
			  String NextChr=(String)ChrList.get(i+1);
			  if ((CurChr.equals(NextChr))&&(CurChr.equals(PreChr))&&(CurCcrCm<NextCcrCm)&&(CurCcrCm<PreCcrCm))
				  {
				  MarkerList.remove(i);
				  ChrList.remove(i);
				  CcrCmList.remove(i);
				  IsStick=true;
				  i--;
				  }
			  }
		  }

	  MarkerNum=MarkerList.size();
	  marker=new double[MarkerNum][TraitNum];
	  ccrCm=new double[MarkerNum];		
	  MarkerMbArray=new double[MarkerNum];		
	  MarkerChrArray=new String[MarkerNum];
	  MarkerName=new String[MarkerNum];
	  in=new BufferedReader(new FileReader(MarkerFile));
	  in.readLine();
	  int n=0;
	  while ((data=in.readLine())!=null)
		{
	  s=data.split("\t");
	  // Rows are kept by surviving name, in file order.
	  if (!MarkerList.contains(s[0]))
		  continue;
	  System.out.println(n);
	  MarkerName[n]=s[0];
	  ccrCm[n]=Double.parseDouble(s[3]);
	  MarkerMbArray[n]=Double.parseDouble(s[2]);
	  MarkerChrArray[n]=s[1];
	  for (int i=0;i<TraitNum;i++)
		{
		// Any code other than B, H or D leaves the default 0, the same as H.
		if (s[i+4].equals("B"))
		  marker[n][i]=-1;
		if (s[i+4].equals("H"))
		  marker[n][i]=0;
		if (s[i+4].equals("D"))
		  marker[n][i]=1;
		}
	  n++;
		}
	  in.close();
	  } //End of try........
    catch (Exception E)
	  {
	  StatusStr=E.toString();
	  System.out.println(E);
	  }

	}

	
	
	/**
	 * Candidates are gathered while a chromosome is scanned and resolved at its last marker,
	 * highest score first. Each one is widened left and right until the LRS falls more than
	 * FallingValue below it.
	 */
	private void caculateLrsInterval_Cis()	  
	  {
		   try{
			   PrintWriter outCis=new PrintWriter(new FileWriter(Path+"/"+"IntervalScore_Cis.txt"));
			   outCis.println("ProbeSetId\tChr\tBegin Mb\tPeak Mb\tEnd Mb\tBegin Lrs Score\tPeak Lrs Score\tEnd Lrs Score\tQtl Range\tGene Chr\tGene Mb\tGene Symbol\tGene Name");
			   // Parallel candidate lists: entry k of each list gives one peak's score, its offset
			   // in Morgans and its left-marker index.
			   Vector ScoreList=new Vector();
			   Vector CcrCmList=new Vector();
			   Vector MarkerIdList=new Vector();
			   Vector QtlBeginMbList=new Vector();
			   Vector QtlEndMbList=new Vector();
			   boolean IsRaised=true;
		  for (int i=0;i<GeneNum;i++) //按基因循环
			  {
			  System.out.println("Gene="+i);
			  String GeneChr=GeneChrArray[i];
			  double GeneMb=GeneMbArray[i];
			  double PreLrsScore=0;
			  int PreMarkerId=0;
			  double PreCcrCm=0;
			  for (int j=0;j<MarkerNum;j++) //按marker循环
				  {		  
				  if (MarkerChrArray[j].equals(GeneChr)) //先检查是否同染色体
					  {
					  double R=0;
					  // R stays 0 at a chromosome's last marker, or when the next cM is not
					  // higher, so only marker j itself is scored.
					  if ((j<MarkerNum-1)&&(ccrCm[j+1]>ccrCm[j]))
						  R=(ccrCm[j+1]-ccrCm[j])/100; //相邻标志距离，cm→Morgan
					  double R1=0;
					  // For example, cM 20 and 30 give R 0.1, which is about 101 positions at a
					  // step of 0.001.
					  for (;R1<=R;R1=R1+step)
					  {
						  double LrsScore=getInterval(R1,R,i,j); //step步
						  
						  // A rise re-arms the test; a fall after a rise records the previous step
						  // if it reached the threshold, so scores 17, 19, 18 with threshold 18.44
						  // record the 19.
						  if (PreLrsScore<LrsScore)
							  IsRaised=true;
		  				if ((PreLrsScore>LrsScore)&&(PreLrsScore>=LrsThresHold)&&(IsRaised==true))
		  				  {
		  					CcrCmList.add(new Double(PreCcrCm));
		  					ScoreList.add(new Double(PreLrsScore));
		  				    MarkerIdList.add(new Integer(PreMarkerId));
		  				    IsRaised=false;
		  				  }
		  				else if ((LrsScore>=PreLrsScore)&&(LrsScore>=LrsThresHold))
		  				  {
		  					// A score still rising or level at the chromosome's end never falls,
		  					// so it is recorded where it stands.
		  					if (j==MarkerNum-1) //if last marker
		  					  {
		  						CcrCmList.add(new Double(R1));
		  						ScoreList.add(new Double(LrsScore));
		  					    MarkerIdList.add(new Integer(j));					  						
		  					  }
		  					else if (ccrCm[j+1]<ccrCm[j]) //染色体后一个新标志
		  					  {
		  						CcrCmList.add(new Double(R1));
		  						ScoreList.add(new Double(LrsScore));
		  					    MarkerIdList.add(new Integer(j));
		  					  }
		  				  }
						  // This state carries across marker boundaries, so a rise in one interval
						  // and a fall in the next still form one peak.
						  PreLrsScore=LrsScore;
						  PreMarkerId=j;
						  PreCcrCm=R1;
					  }
					  if ((j<MarkerNum-1)&&(ccrCm[j+1]>ccrCm[j])) //有一段cm长度没循环到确定标峰候选点
						 continue;
						
		  			  PreLrsScore=0;
		  			  PreMarkerId=0;
		  			  PreCcrCm=0;
		  			  QtlBeginMbList.clear();
		  			  QtlEndMbList.clear();
		  			  System.out.println(ScoreList.size());
		  			  while (ScoreList.size()>0)
		  			  {
		  				  double MaxLrsScore=0;
		  				  int MaxAt=0;
		  				  for (int k=0;k<ScoreList.size();k++)
		  					  {
		  					  double tmpScore=(Double)ScoreList.get(k);
		  					  if (tmpScore>MaxLrsScore)
		  						  {
		  						  MaxLrsScore=tmpScore;
		  						  MaxAt=k;
		  						  }
		  					  }
		  				  double MaxCcrCm=(Double)CcrCmList.get(MaxAt);
		  				  int MaxMarkerId=((Integer)MarkerIdList.get(MaxAt)).intValue();
		  				  int MarkerId=MaxMarkerId;
		  				  boolean IsCont=true;
		  				  
		  				  // Walks left from the peak's offset down to 0, then from R down to 0 in
		  				  // each earlier interval. It stops once a score drops below MaxLrsScore -
		  				  // FallingValue or the chromosome's first marker is done; Begin keeps the
		  				  // last position scored.
		  				  int Begin=MarkerId;
		  				  double BeginCcrCm=MaxCcrCm;
		  				  double BeginScore=0;
		  				  double LrsScore=0;
		  				  
		  				  while (IsCont)
		  					{
		  					R=0;
		  					if ((MarkerId<MarkerNum-1)&&(ccrCm[MarkerId+1]>ccrCm[MarkerId]))
		  						R=(ccrCm[MarkerId+1]-ccrCm[MarkerId])/100;
		  					if (MarkerId!=MaxMarkerId)
		  						  MaxCcrCm=R;
		  					for (R1=MaxCcrCm;R1>=0;R1=R1-step)
		  						{
		  						LrsScore=getInterval(R1,R,i,MarkerId); //Looking Back Forth
		  						Begin=MarkerId;
		  						BeginCcrCm=R1;
		  						BeginScore=LrsScore;
		  						if (LrsScore<MaxLrsScore-FallingValue)
		  						  {
		  							IsCont=false;
		  							break;
		  						  }
		  						}
		  					MarkerId--;
		  					if (MarkerId<0)
		  						IsCont=false;
		  					else if (ccrCm[MarkerId]>ccrCm[MarkerId+1])//染色体前一个新标志
		  					  {
		  						IsCont=false;
		  					  }
		  					}
		  				  MaxCcrCm=(Double)CcrCmList.get(MaxAt);
		  				  MaxMarkerId=((Integer)MarkerIdList.get(MaxAt)).intValue();
		  				  MarkerId=MaxMarkerId;
		  				  IsCont=true;
		  				  double EndScore=0;
		  				  
		  				  // Walks right the same way, starting at 0 in each later interval.
		  				  int End=MarkerId;
		  				  double EndCcrCm=MaxCcrCm;
		  				  while (IsCont)
		  					{
		  					R=0;
		  					if ((MarkerId<MarkerNum-1)&&(ccrCm[MarkerId+1]>ccrCm[MarkerId]))
		  						R=(ccrCm[MarkerId+1]-ccrCm[MarkerId])/100;
		  					if (MarkerId!=MaxMarkerId)
		  						MaxCcrCm=0;
		  					for (R1=MaxCcrCm;(R1<=R)&&(IsCont==true);R1=R1+step)
		  						{
		  						LrsScore=getInterval(R1,R,i,MarkerId); //Looking Forth and Back
		  						End=MarkerId;
		  						EndCcrCm=R1;
		  						EndScore=LrsScore;
		  						if (LrsScore<MaxLrsScore-FallingValue)
		  						  {
		  							IsCont=false;
		  						  }
		  						}
		  					MarkerId++;
		  					if (MarkerId>MarkerNum-1)
		  						IsCont=false;
		  					else if (ccrCm[MarkerId]<ccrCm[MarkerId-1]) //染色体后一个新标志
		  						IsCont=false;
		  					 
		  					}
		  				
		  				  {
		  					// Offsets become Mb by linear interpolation: markers at 10 and 14 Mb
		  					// and at 20 and 30 cM (R 0.1) put offset 0.025 at 10 + 0.25 × 4 = 11
		  					// Mb.
		  					double BeginMb=MarkerMbArray[Begin];
		  					R=(ccrCm[Begin+1]-ccrCm[Begin])/100;
		  					if (R>0)
		  						BeginMb=(BeginCcrCm/R)*(MarkerMbArray[Begin+1]-MarkerMbArray[Begin])+MarkerMbArray[Begin];
		  					double EndMb=MarkerMbArray[End];
		  					if ((End<MarkerNum-1)&&(ccrCm[End+1]>ccrCm[End]))
		  					  {
		  						R=(ccrCm[End+1]-ccrCm[End])/100;
		  						EndMb=(EndCcrCm/R)*(MarkerMbArray[End+1]-MarkerMbArray[End])+MarkerMbArray[End];
		  					  }
		  					MaxCcrCm=(Double)CcrCmList.get(MaxAt);
		  					MaxMarkerId=((Integer)MarkerIdList.get(MaxAt)).intValue();
		  					double MaxMb;
		  					if (MaxMarkerId<MarkerNum-1)
		  					  {
		  						if (ccrCm[MaxMarkerId+1]>ccrCm[MaxMarkerId])
		  						  {
		  							R=(ccrCm[MaxMarkerId+1]-ccrCm[MaxMarkerId])/100;
		  							MaxMb=(MaxCcrCm/R)*(MarkerMbArray[MaxMarkerId+1]-MarkerMbArray[MaxMarkerId])+MarkerMbArray[MaxMarkerId];
		  						  }
		  						else
		  							MaxMb=MarkerMbArray[MaxMarkerId];
		  							
		  					  }
		  					else
		  						MaxMb=MarkerMbArray[MarkerNum-1];
		  					// For example, a gene at 50.1 Mb and a peak at 50.25 Mb are 0.15
		  					// apart, which is inside a 0.2 window.
		  					if (Math.abs(GeneMb-MaxMb)<=CisRange)
		  					  {
		  					    outCis.print(GeneName[i]+"\t");
		  					    outCis.print(MarkerChrArray[Begin]+"\t");
		  						outCis.print(df.format(BeginMb)+"\t");		    						
		  						outCis.print(df.format(MaxMb)+"\t");		    						
		  						outCis.print(df.format(EndMb)+"\t");		    						
		  						outCis.print(df.format(BeginScore)+"\t");
		  						outCis.print(df.format(MaxLrsScore)+"\t");
		  						outCis.print(df.format(EndScore)+"\t");
		  						outCis.print(df.format(EndMb-BeginMb)+"\t");
		  						
		  					    outCis.print(GeneChrArray[i]+"\t");
		  					    outCis.print(GeneMbArray[i]+"\t");
		  					    outCis.print(GeneSymbol[i]+"\t");
		  					    outCis.println(GeneDesc[i]);
		  				  } // end if within CisRange
		  					// Every candidate gives its own row, whether or not its interval
		  					// overlaps another.
		  					ScoreList.remove(MaxAt);
		  					MarkerIdList.remove(MaxAt);
		  					CcrCmList.remove(MaxAt);
		  					System.out.println(ScoreList.size());
		  			  }
			  } //end while ScoreList.size()>0
				  }
				  
			  }
			
		  }
		outCis.close();
			   } //End of try........
	    catch (Exception E)
		  {
		  StatusStr=E.toString();
		  System.out.println(E);
		  }
}

	  /**
	   * Runs the same peak test for every gene with this name and returns true at the first
	   * candidate within CisRange Mb of the gene, without building intervals or writing anything;
	   * false is also returned after a caught exception.
	   */
	  public boolean checkCis(String aGeneName)	  
	  {
		   try{
			  boolean IsRaised=true;
			  for (int i=0;i<GeneNum;i++) //按基因循环
			  {
				  if (GeneName[i].equals(aGeneName))
				 {
				  String GeneChr=GeneChrArray[i];
				  double GeneMb=GeneMbArray[i];
				  double PreLrsScore=0;
				  for (int j=0;j<MarkerNum;j++) //按marker循环
					  {		  
					  if (MarkerChrArray[j].equals(GeneChr)) //先检查是否同染色体
						  {
						  double R=0;
						  if ((j<MarkerNum-1)&&(ccrCm[j+1]>ccrCm[j]))
							  R=(ccrCm[j+1]-ccrCm[j])/100; //相邻标志距离，cm→Morgan
						  double R1=0;
						  for (;R1<=R;R1=R1+step)
						  {
							  double MarkerMb;
							  // The Mb tested is this step's, so for a peak found by a fall it
							  // lies one step past the peak.
							  if (R>0)
								  MarkerMb=MarkerMbArray[j]+(MarkerMbArray[j+1]-MarkerMbArray[j])*R1/R;
							  else
								  MarkerMb=MarkerMbArray[j];
							  double LrsScore=getInterval(R1,R,i,j); //step步
							  
							  if (PreLrsScore<LrsScore)
								  IsRaised=true;
			  				if ((PreLrsScore>LrsScore)&&(PreLrsScore>=LrsThresHold)&&(IsRaised==true))
			  				  {
								System.out.println(aGeneName+"\t"+MarkerMb+"\t"+PreLrsScore);
								if (Math.abs(GeneMb-MarkerMb)<=CisRange)
								  {
									return true;
								  }
			  					IsRaised=false;
			  				  }
			  				else if ((LrsScore>=PreLrsScore)&&(LrsScore>=LrsThresHold))
			  				  {
			  					if (j==MarkerNum-1) //if last marker
			  					  { 
									if (Math.abs(GeneMb-MarkerMb)<=CisRange)
									  {
										return true;
									  }
			  					  }
			  					else if (ccrCm[j+1]<ccrCm[j]) //染色体后一个新标志
			  					  {
									if (Math.abs(GeneMb-MarkerMb)<=CisRange)
									  {
										return true;
									  }
			  					  }
			  				  }
  							PreLrsScore=LrsScore;
						  }
							
						  }
				  		  
					  
				  }
			  }
			 }
			 }
	    catch (Exception E)
		  {
		  StatusStr=E.toString();
		  System.out.println(E);
		  }
		return false;
	}

	  
	  	
	
	/**
	 * Scores gene i at R1 Morgans to the right of marker j, where R is the gap to marker j+1. Each
	 * sample's code is the expected value from its two flanking codes, using the distances as
	 * recombination fractions; when R is 0, marker j's codes are used as they are.
	 */
	private double getInterval(double R1,double R,int i,int j)
	  {
	  double r0=0;
	  double r1=0;
	  double r2=0;
	  double r3=0;
	  double []m=new double[TraitNum];
	  double R2=R-R1;
	  // r0 - r3 reduces to 1 and r1 - r2 to (R1 - R2)/R, so equal flanks keep their code, and B
	  // followed by D runs from -1 to 1: R1 = R/4 gives -0.5.
	  r0=(1-R1)*(1-R2)/(1-R);
	  r3=R1*R2/(1-R);
	  // When R is 0, r1 and r2 are not finite, but the R>0 guard below leaves them unused.
	  r1=R1*(1-R2)/R;
	  r2=R2*(1-R1)/R;
	  for (int k=0;k<TraitNum;k++)
		m[k]=marker[j][k];
	  for (int k=0;(k<TraitNum)&&(R>0);k++)
	  {
		  if (marker[j][k]==-1&&marker[j+1][k]==-1) { m[k]=r3-r0;}
		  if (marker[j][k]==-1&&marker[j+1][k]==0) { m[k]=-r2;}
		  if (marker[j][k]==-1&&marker[j+1][k]==1) { m[k]=r1-r2;}
		  if (marker[j][k]==0&&marker[j+1][k]==-1) { m[k]=-r1;}
		  if (marker[j][k]==0&&marker[j+1][k]==0) { m[k]=0;}
		  if (marker[j][k]==0&&marker[j+1][k]==1) { m[k]=r1;}
		  if (marker[j][k]==1&&marker[j+1][k]==-1) { m[k]=r2-r1;}
		  if (marker[j][k]==1&&marker[j+1][k]==0) { m[k]=r2;}
		  if (marker[j][k]==1&&marker[j+1][k]==1) { m[k]=r0-r3;}
	  }

	  return (getLrs(trait[i],m));
	  }
	  
	/**
	 * Fits y on x by least squares and returns n·ln(total / residual sum of squares); for example,
	 * 10 samples whose residual is half the total give 10·ln 2 ≈ 6.93, about 1.5 LOD.
	 */
	private double getLrs(double []y,double []x)
	  {
	  int n=y.length;
	  double sXY=0;
	  double sXX=0;
	  double sY=0;
	  double sX=0;
	  double meanY=0;
	  double meanX=0;
	  for (int i=0;i<n;i++)
		{
		  sX=sX+x[i];
		  sY=sY+y[i];
		  sXX=sXX+x[i]*x[i];
		  sXY=sXY+x[i]*y[i];
		  meanX=meanX+x[i];
		  meanY=meanY+y[i];
		}
	  meanX=meanX/n;
	  meanY=meanY/n;
	  double b1=(sXY-sX*sY/n)/(sXX-sX*sX/n);
	  double b0=meanY-b1*meanX;
	  double lrsDown=0;
	  double lrsUp=0;
	  for (int i=0;i<n;i++)
		{
		lrsUp=lrsUp+(y[i]-meanY)*(y[i]-meanY);
		  lrsDown=lrsDown+(y[i]-(b0+b1*x[i]))*(y[i]-(b0+b1*x[i]));
		}

	  double Lrs=n*Math.log(lrsUp/lrsDown);
	  return (Lrs);
	  }

	  public static void main(String[] args)
	  {
		  // Uses LOD 4, a 1-LOD drop, 0.001-Morgan steps and a 0.2 Mb cis window; the constructor
		  // reads the files and writes IntervalScore_Cis.txt under the path.
		  new IntervalCis("c:/tmp/hello/trait.txt","c:/tmp/hello/marker.txt",4,1.0,0.001,0.2,"c:/tmp/hello");
	  }
	}
