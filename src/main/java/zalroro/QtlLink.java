/*
 * Writes candidate regulator-target links for qsbCytoscape from QTL intervals. The constructor
 * loads each probe's chromosome and Mb position from the gene info file. It then picks the probes
 * allowed to act as regulators: all of them, or those listed in an SNP file. Finally it reads each
 * target's interval and writes every allowed probe lying inside it to links.txt under Path. The
 * three steps share the probe lists and must run in this order, and their errors are caught and
 * kept in StatusStr instead of thrown.
 */
package zalroro;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
* organize the interval result to the format of qsbCytoscape
*/

public class QtlLink{
    /**
     * Empty while no step has failed; otherwise it holds the text of the exception that stopped
     * the chain, so callers must check it because the steps catch their exceptions rather than
     * throw them.
     */
    public String StatusStr = "";
    String LinkFile;
    String SNPFile;
    String IntervalScoreFile;
    String Path;
    boolean isSNP = false;

    /**
     * ProbeList, ChrList and MbList are parallel, so index i in each describes the same probe, and
     * all probes of one chromosome sit next to each other.
     */
    Vector ProbeList = new Vector();
    Vector ChrList = new Vector();
    Vector MbList = new Vector();
    /**
     * Probe IDs allowed to appear as the regulator in a link.
     */
    Vector ProbeSNPList = new Vector();
    String TraitFile;
    double QtlRange;

    /**
     * constructor
     * @param GeneInfoFile String
     * @param IntervalScoreFile String
     * @param SNPFile String
     * @param Path String
     */
    public QtlLink(String GeneInfoFile, String IntervalScoreFile, String SNPFile, String Path) {
        this.LinkFile = Path + "/links.txt";
        this.IntervalScoreFile = IntervalScoreFile;
        this.SNPFile = SNPFile;
        // An empty SNP path means every probe may act as a regulator.
        if(SNPFile.length()>0)
            isSNP = true;
        else
            isSNP = false;

        // Each step runs only if no earlier one set StatusStr, so one failure stops the rest.
        if(StatusStr.length()==0)
        getGeneInfo(GeneInfoFile);//读入probset基本信息
        if(StatusStr.length()==0)
        getGeneSNP();//如果存在SNP file，读入存在有SNP的probe集合
        if(StatusStr.length()==0)
        getLink();//根据区间读入influences，并写入link file
    }

    private void getGeneInfo(String GeneInfoFile) {
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(GeneInfoFile));
            Vector ProbeListTmp = new Vector();
            Vector ChrListTmp = new Vector();
            Vector MbListTmp = new Vector();

            String data;
            String[] s1;

            data = in.readLine();


            while((data=in.readLine())!=null)
            {
                if(data.trim().length()==0)
                    continue;

                s1 = data.split("\t");
                ProbeListTmp.add(s1[0]);
                ChrListTmp.add(s1[3]);
                // A blank position, or one that does not parse, is stored as -100.
                try
                {
                    MbListTmp.add(new Double(s1[4]));
                }catch(NumberFormatException nfe)
                {
                    MbListTmp.add(new Double(-100));
                }
            }
            in.close();

            //group the probesets by chromosome, keeping the input order within each chromosome
            int index;
            for(int i=0; i<ChrListTmp.size(); i++)
            {
                // Inserting after the last probe of the same chromosome keeps chromosomes
                // contiguous; a new chromosome gives -1+1 = 0 and goes to the front. For input
                // chromosomes 1, 2, 1 the list becomes [1], then [2, 1], then [2, 1, 1].
                index = ChrList.lastIndexOf(ChrListTmp.get(i))+1;
                ProbeList.add(index, ProbeListTmp.get(i));
                ChrList.add(index, ChrListTmp.get(i));
                MbList.add(index, MbListTmp.get(i));
            }


        }catch(Exception e)
        {
            StatusStr = e.toString();
        }
    }

    private void getLink() {
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(IntervalScoreFile));
            PrintWriter out = new PrintWriter(new FileWriter(LinkFile));
            in.readLine();
            String data;
            String[] s1;
            String targetChr;
            double  targetMb, beginMb, endMb;
            String regulatorChr = "";
            int position;

            while((data=in.readLine())!=null)
            {
                if(data.trim().length()==0)
                    continue;

                s1 = data.split("\t");
                // Interval rows give the target probe, chromosome, start Mb and end Mb in columns
                // 0, 1, 2 and 4. A target missing from the gene info gives -1, and get(-1) throws,
                // which ends the pass and records the error.
                position = ProbeList.indexOf(s1[0]);
                targetChr = (String)ChrList.get(position);
                targetMb = ((Double)MbList.get(position)).doubleValue();

               regulatorChr = s1[1];
               beginMb = Double.parseDouble(s1[2]);
               endMb = Double.parseDouble(s1[4]);

               if(regulatorChr.equals(targetChr) && targetMb <= endMb && targetMb >= beginMb)
               {
               }

               // Because getGeneInfo keeps each chromosome contiguous, begin..end covers all of
               // that chromosome's probes, so no other rows need scanning.
               int begin = ChrList.indexOf(regulatorChr);
               int end = ChrList.lastIndexOf(regulatorChr);
               String geneChr;
               double geneMb;
               if(begin>=0&&end>=0)
               {
                   for(int i=begin; i<=end; i++)
                   if(ProbeSNPList.contains(ProbeList.get(i)))
                   {
                       geneChr = (String)ChrList.get(i);
                       geneMb = ((Double)MbList.get(i)).doubleValue();
                       // Bounds are inclusive, so a probe at exactly beginMb or endMb is linked.
                       if(geneChr.equals(regulatorChr) && geneMb <= endMb && geneMb >= beginMb)
                       {
                           // Each link line is the regulator probe, a tab, then the target probe;
                           // one interval can yield many lines.
                           out.print(ProbeList.get(i));
                           out.print("\t");
                           out.println(s1[0]);
                       }
                   }
               }
            }

            out.close();
            in.close();
        }catch(Exception e)
        {
            StatusStr = e.toString();
        }
    }

    private void getGeneSNP() {
        if(!isSNP)
        {
            // Needs ProbeList already filled, so this step must follow getGeneInfo.
            ProbeSNPList = (Vector)ProbeList.clone();
        }
        else
        {
            try
            {
                BufferedReader in = new BufferedReader(new FileReader(SNPFile));
                String data;

                // Each line is taken whole as a probe ID without trimming, so it must match the
                // gene info ID exactly.
                while((data=in.readLine())!=null)
                    ProbeSNPList.add(data);
                in.close();
            } catch(Exception e)
            {
                StatusStr = e.toString();
            }
        }
    }
    /**
     * for the debug use
     * @param args String[] none
     */
    public static void main(String[] args)
    {
        // With an empty SNP path all probes qualify, and links go to ./links.txt.
        new QtlLink("c:/qsb/TraitSample.txt", "c:/qsb/Sample/IntervalScore_QTL.txt",
                                 "", ".");
    }
}
