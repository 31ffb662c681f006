package zalroro;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
* organize the interval result to the format of Netbuilder+
*/

public class NodeQtl {
    String TraitFile;
    String IntervalFile;
    String NetFile;
    String TxtFile;
    Vector IntervalProbe = new Vector();
    Vector IntervalChr = new Vector();
    Vector IntervalMbBegin = new Vector();
    Vector IntervalMbEnd = new Vector();
    Hashtable ProbeChr = new Hashtable();
    Hashtable ProbeMb = new Hashtable();

    Vector NodeList = new Vector();
    Vector RegulatorList = new Vector();
    Vector TargetList = new Vector();

    /**
     * constructor
     * @param args the parameters to run this component
     */
    public NodeQtl(String[] args) {
        // args needs at least four paths in this order: trait file, interval file, network file,
        // output file.
        TraitFile = args[0];
        IntervalFile = args[1];
        NetFile = args[2];
        TxtFile = args[3];

        // The three readers must run before generateTxtFile, which only works on the tables they
        // fill.
        readTraitFile(); //read the file containing the chromosome and position of all the probesets
        readIntervalFile(); //read the file containing the interval of each target
        readNetFile(); //read the network file
        generateTxtFile(); //generate the input file for Netbuilder+
    }

    /**
     * read the file containing the chromosome and position of all the probesets
     */
    public void readTraitFile()
    {
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(TraitFile));
            // The first line is a header and is skipped.
            in.readLine();
            String data;

            while((data = in.readLine())!=null)
            {
                if(data.trim().length()==0)
                    continue;

                String[] s1 = data.split("\t");
                // Column 0 is the probe id and column 3 its chromosome. A later row with the same
                // id replaces the earlier one.
                ProbeChr.put(s1[0], s1[3]);
                try
                {
                    ProbeMb.put(s1[0], new Double(s1[4]));
                }catch(NumberFormatException nfe)
                {
                    // A position that does not parse is stored as -100, so the probe still gets an
                    // entry in both tables.
                    ProbeMb.put(s1[0], new Double(-100));
                }
            }

            in.close();
        }catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * read the file containing the interval of each target
     */
    public void readIntervalFile()
    {
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(IntervalFile));
            in.readLine();
            String data;

            while((data = in.readLine())!=null)
            {
                if(data.trim().length()==0)
                    continue;

                String[] s1 = data.split("\t");
                // The four interval vectors are parallel: index i in each describes the same row.
                // Begin comes from column 2 and end from column 4.
                IntervalProbe.add(s1[0]);
                IntervalChr.add(s1[1]);
                IntervalMbBegin.add(new Double(s1[2]));
                IntervalMbEnd.add(new Double(s1[4]));
            }

            in.close();
        }catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * read the network file
     */
    public void readNetFile()
    {
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(NetFile));
            String data;
            while((data = in.readLine())!=null)
            {
                // Lines containing "*" are section headers and are skipped, as are blank lines.
                if(data.indexOf("*")>=0||data.trim().length()==0)//separator
                    continue;

                if(data.indexOf("\"")>=0)
                {
                    // The name between the first and last quote becomes the next node. Its 1-based
                    // number in the file is its NodeList index plus one.
                    data = data.substring(data.indexOf("\"")+1, data.lastIndexOf("\""));
                    NodeList.add(data);
                }
                else
                {
                    // Any other line is an edge "regulator target" given as 1-based node numbers,
                    // so node lines must come before the edges that use them. For example, "3 7"
                    // pairs NodeList[2] with NodeList[6]; a weight after them is ignored.
                    String[] s = data.trim().split("\\s+");
                    RegulatorList.add(NodeList.get(Integer.parseInt(s[0])-1));
                    TargetList.add(NodeList.get(Integer.parseInt(s[1])-1));
                }
            }

            in.close();
        }catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * generate the input file for Netbuilder+
     */
    public void generateTxtFile()
    {
        try
        {
            PrintWriter out = new PrintWriter(new FileWriter(TxtFile));

            double MbEnd = -1;
            double MbBegin = -1;
            String ChrInterval = "";

            // TargetList and RegulatorList stay parallel. Every pass removes at least the head
            // pair, because a matched head lies inside its own interval, so the loop ends.
            while(TargetList.size()>0)
            {
                String Target = (String)TargetList.get(0);
                String Regulator = (String)RegulatorList.get(0);
                String ChrRegulator = (String)ProbeChr.get(Regulator);
                // Every regulator must be in the trait file. Otherwise this throws, and the error
                // reaches the caller.
                double MbRegulator = ((Double)ProbeMb.get(Regulator)).doubleValue();

                boolean isMatch = false;

                /**check whether selecting the interval for this regulator and target is succeed*/
                for(int i=0; i<IntervalProbe.size(); i++)
                {
                    String ProbeInterval = (String)IntervalProbe.get(i);
                    // ChrInterval, MbBegin and MbEnd keep the matched interval after the break,
                    // for the collection step below.
                    ChrInterval = (String)IntervalChr.get(i);
                    MbBegin = ((Double)IntervalMbBegin.get(i)).doubleValue();
                    MbEnd = ((Double)IntervalMbEnd.get(i)).doubleValue();
                    //check whether there is a interval for this regulator and target
                    if(ProbeInterval.equals(Target)&&ChrRegulator.equals(ChrInterval)&&MbBegin<=MbRegulator&&MbEnd>=MbRegulator)
                    {
                        isMatch = true;
                        break;
                    }
                }

                //there is no interval for this target and this regulator
                if(!isMatch)
                {
                    // A pair with no enclosing interval is dropped and never written.
                    TargetList.remove(0);
                    RegulatorList.remove(0);
                    continue;
                }
                //collect the regulators in this interval and remove them from regulator list.
                else
                {
                    Vector aRegulatorList = new Vector();
                    // This rescans from index 0, including the head. i-- keeps the index right
                    // after a removal. Regulators of this target outside the interval stay in the
                    // list and can form another output line with a different interval.
                    for(int i=0; i<TargetList.size(); i++)
                    {
                        if(Target.equals(TargetList.get(i)))
                        {
                            Regulator = (String)RegulatorList.get(i);
                            ChrRegulator = (String)ProbeChr.get(Regulator);
                            MbRegulator = ((Double)ProbeMb.get(Regulator)).doubleValue();
                            if(ChrRegulator.equals(ChrInterval)&&MbBegin<=MbRegulator&&MbEnd>=MbRegulator)
                            {
                                aRegulatorList.add(Regulator);
                                TargetList.remove(i);
                                RegulatorList.remove(i);
                                i--;
                            }
                        }
                    }
                    //print to the file
                    out.print(NodeList.indexOf(Target) + 1);
                    out.print("\t");
                    out.print(aRegulatorList.size());
                    for(int i=0; i<aRegulatorList.size(); i++)
                    {
                        out.print("\t");
                        out.print(NodeList.indexOf(aRegulatorList.get(i))+1);
                    }
                    out.println();
                }
            }

            out.close();
        }catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * for the debug use
     * @param args String[]
     */
    public static void main(String[] args)
    {
        String[] s = {"U.txt", "IntervalScore.txt", "Nets10.net", "Nets10.txt"};
        new NodeQtl(s);
    }
}
