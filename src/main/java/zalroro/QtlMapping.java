package zalroro;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
* organize the input microarray data to the format fit for qmap
*/

public class QtlMapping {
    /**
     * constructor
     * @param args String[] the parameters to run this component
     */
    public QtlMapping(String[] args) {
        try
        {
            // args holds the microarray file, the mapping file and the discrete level. Probe ids
            // go to MappingFile + ".gene", one per data row, in the same order as the data rows.
            String MicroArrayFile = args[0];
            String MappingFile = args[1];
            String MappingGeneFile = MappingFile + ".gene";
            int DiscreteLevel = Integer.parseInt(args[2]);

            BufferedReader in = new BufferedReader(new FileReader(MicroArrayFile));
            PrintWriter geneOut = new PrintWriter(new FileWriter(MappingGeneFile));
            PrintWriter dataOut = new PrintWriter(new FileWriter(MappingFile));

            String data;
            String[] s = in.readLine().split("\t");
            // The first five columns are annotation and samples start at column 5. The standard
            // deviation below divides by n-1, so n must be at least 2.
            int n = s.length - 5;
            double[] value = new double[n];

            while((data=in.readLine())!=null)
            {
                if(data.trim().length()==0)
                    continue;

                s = data.split("\t");

                for(int i=0; i<n; i++)
                value[i] = Double.parseDouble(s[i+5]);

                //input the sample value to mapping
                double mean = 0;
                for(int i=0; i<n; i++) mean += value[i];
                mean /= n;

                double phi = 0;
                for(int i=0; i<n; i++) phi += (value[i]-mean)*(value[i]-mean);
                phi = Math.sqrt(phi/(n-1));

                for(int i=0; i<n; i++)
                {
                    int level = 0;
                    // Bands are tested from widest to narrowest. With DiscreteLevel 3, mean 10 and
                    // phi 2: 13 gives 2, 7 gives 0, 11, 9 or exactly 10 gives 1. With DiscreteLevel
                    // 4: 13 gives 3, 7 gives 0, 11 or 10 gives 2, and 9 gives 1.
                    for(int j=(DiscreteLevel-1)/2; j>=0; j--)
                    {
                        if(value[i] > mean + j*phi)
                        {
                            dataOut.print(DiscreteLevel - level - 1);
                            break;
                        }
                        else if(value[i] < mean - j*phi)
                        {
                            dataOut.print(level);
                            break;
                        }
                        else if(value[i] == mean)
                        {
                            dataOut.print(DiscreteLevel/2);
                            break;
                        }
                        level++;
                    }
                    // Every value, including the last, is followed by a tab.
                    dataOut.print("\t");
                }
                dataOut.println();
                //print probesetID to gene file
                geneOut.println(s[0]);
            }

            in.close();
            geneOut.close();
            dataOut.close();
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
        if(args.length < 3)
        {
            System.out.println("Usage: java QTLMapping MicroArrayFile MappingFile DiscreteLevel");
            System.exit(0);
        }

        new QtlMapping(args);
    }
}
